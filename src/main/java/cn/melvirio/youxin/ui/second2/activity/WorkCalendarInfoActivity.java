/*
 * Shows the overtime and leave details of one month in two tabs, starting at the index and month
 * list passed in by the calendar screen. The arrows move index within titleList and update the
 * header. After any arrow click both tab fragments reload for the chosen month; the pager itself
 * never changes its page.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.ui.second2.fragment.WorkCalendarInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情界面
 */

public class WorkCalendarInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_calendar_left, iv_calendar_right;
    private TextView tv_calendar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private List<Fragment> listFragment;
    private List<String> listTitle;

    private ArrayList<String> titleList; // 月份列表
    private int index;
    private String yearAndMonth = "";

    @Override
    public void initIntent(Intent intent) {
        // Index defaults to 0 when the extra is missing, and it selects the starting month from
        // the passed list.
        index = intent.getIntExtra("index", 0);
        titleList = intent.getStringArrayListExtra("titleList");
        yearAndMonth = titleList.get(index);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_work_calendar_info);
    }

    @Override
    public void initView() {
        iv_calendar_left = findViewById(R.id.iv_calendar_left);
        tv_calendar = findViewById(R.id.tv_calendar);
        iv_calendar_right = findViewById(R.id.iv_calendar_right);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Formats the month entry for the header using the two patterns given to getFormatData.
        tv_calendar.setText(AtyUtils.getFormatData(yearAndMonth, "yyyy年MM月", "yyyy-MM"));
        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        listTitle = new ArrayList<>();
        listTitle.add("加班");
        listTitle.add("请假");
        listFragment = new ArrayList<>();
        // Types 1 and 2 follow the tab titles by position: the first is overtime (加班) and the
        // second is leave (请假).
        listFragment.add(new WorkCalendarInfoFragment(1, yearAndMonth));
        listFragment.add(new WorkCalendarInfoFragment(2, yearAndMonth));
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator is adjusted 100 ms later on the tab layout's queue, after
        // setupWithViewPager has built the tabs.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar_left:
                // Does nothing at the first month, so yearAndMonth keeps its value.
                if (index > 0) {
                    index -= 1;
                    yearAndMonth = titleList.get(index);
                    tv_calendar.setText(AtyUtils.getFormatData(yearAndMonth, "yyyy年MM月", "yyyy-MM"));
                }
                break;
            case R.id.iv_calendar_right:
                if (index < titleList.size() - 1) {
                    index += 1;
                    yearAndMonth = titleList.get(index);
                    tv_calendar.setText(AtyUtils.getFormatData(yearAndMonth, "yyyy年MM月", "yyyy-MM"));
                }
                break;
        }
        // Runs after every click, even when index could not move at either end, and then reloads
        // the same month. Errors are printed rather than allowed to end the click handler.
        try {
            ((WorkCalendarInfoFragment) listFragment.get(0)).refreshByDate(yearAndMonth);
            ((WorkCalendarInfoFragment) listFragment.get(1)).refreshByDate(yearAndMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
