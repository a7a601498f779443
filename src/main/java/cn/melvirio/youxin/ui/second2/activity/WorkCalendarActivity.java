/*
 * Shows a pager of monthly work calendars, one WorkCalendarFragment per "yyyy-MM" month, running
 * from 1200 months before the current month to 1200 months after it. initView builds the month
 * list and the fragments and points index at the current month, and initData attaches the adapter
 * and keeps index in step with swipes. The arrow buttons move index and the pager, and both paths
 * reach setIndex to refresh the header. Month data arrives through the Otto subscriber, which
 * fills the summary texts and keeps the bean that the share button passes on.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.ZmStatePagerAdapter;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.WorkCalendar;
import cn.melvirio.youxin.ui.second2.fragment.WorkCalendarFragment;
import cn.melvirio.youxin.utils.DataUtils;

import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 万年历界面
 */

public class WorkCalendarActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_calendar_left, iv_calendar_right;
    private TextView tv_calendar, tv_work_time, tv_work_money, tv_work_hour;
    private TextView tv_calendar_detail, tv_calendar_share;
    private RelativeLayout rl_calendar;
    private ViewPager viewPager;
    /**
     * Position of the shown month; titleList and fragmentList share positions, so this indexes
     * both.
     */
    private int index;

    private SimpleDateFormat dateFormat; // 格式化时间
    private ZmStatePagerAdapter adapter;
    private List<Fragment> fragmentList;

    private ArrayList<String> titleList; // 月份列表
    /**
     * WorkCalendar for the shown month, or null until its data arrives; sharing is only possible
     * while it is set.
     */
    private WorkCalendar dataBean;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_work_calendar);
    }

    @Override
    public void initView() {
        iv_calendar_left = findViewById(R.id.iv_calendar_left);
        tv_calendar = findViewById(R.id.tv_calendar);
        iv_calendar_right = findViewById(R.id.iv_calendar_right);
        tv_work_time = findViewById(R.id.tv_work_time);
        tv_work_money = findViewById(R.id.tv_work_money);
        tv_work_hour = findViewById(R.id.tv_work_hour);
        rl_calendar = findViewById(R.id.rl_calendar);
        viewPager = findViewById(R.id.viewPager);
        tv_calendar_detail = findViewById(R.id.tv_calendar_detail);
        tv_calendar_share = findViewById(R.id.tv_calendar_share);

        tv_calendar.setOnClickListener(this);
        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);
        tv_calendar_detail.setOnClickListener(this);
        tv_calendar_share.setOnClickListener(this);

        // The same pattern formats every entry in titleList, and updateWorkCalendar compares those
        // entries to data.yearAndMonth as plain strings, so the format decides whether incoming
        // data matches a month.
        dateFormat = new SimpleDateFormat("yyyy-MM");
        titleList = new ArrayList<>();
        List<String> beforeList = getBeforeList(new Date());
        List<String> afterList = getAfterList(new Date());
        // The list runs earlier months oldest first, then the current month, then later months:
        // 1200 + 1 + 1200 = 2401 entries.
        titleList.addAll(beforeList);
        titleList.add(dateFormat.format(new Date()));
        titleList.addAll(afterList);
        fragmentList = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            // All 2401 fragments are created here, each keyed by its month string.
            fragmentList.add(new WorkCalendarFragment(titleList.get(i)));
        }
        // The current month sits right after the 1200 earlier months, so beforeList.size() (1200)
        // is its position.
        setIndex(beforeList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar_left:
                // Stops at the first month; changing the pager page fires onPageSelected, which
                // calls setIndex to update the header.
                if (index > 0) {
                    index -= 1;
                    viewPager.setCurrentItem(index);
                }
                break;
            case R.id.iv_calendar_right:
                if (index < titleList.size() - 1) {
                    index += 1;
                    viewPager.setCurrentItem(index);
                }
                break;
            case R.id.tv_calendar_detail:
                // Passes the position and the full month list so the detail screen can step
                // through the same months.
                startActivity(new Intent(mActivity, WorkCalendarInfoActivity.class).putExtra("index", index).putStringArrayListExtra("titleList", titleList));
                break;
            case R.id.tv_calendar_share:
                // Nothing opens until data for the shown month has arrived.
                if (dataBean != null) {
                    startActivity(new Intent(mActivity, WorkCalendarShareActivity.class).putExtra("dataBean", dataBean));
                }
                break;
        }
    }

    @Override
    public void initData() {
        adapter = new ZmStatePagerAdapter(mFragmentManager, fragmentList);
        viewPager.setAdapter(adapter);
        // Uses the index set at the end of initView, so the pager opens on the current month.
        viewPager.setCurrentItem(index); // 设置当前页面
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and arrow taps both arrive here.
                setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Moves to a month, clears the shareable data and turns the "yyyy-MM" entry into a "yyyy年MM月"
     * header; if parsing fails the raw entry is shown instead.
     */
    private void setIndex(int position) {
        index = position;
        dataBean = null; // 新月份的数据到达前不可分享
        String yearAndMonth = titleList.get(index);
        try {
            yearAndMonth = new SimpleDateFormat("yyyy年MM月").format(dateFormat.parse(yearAndMonth));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_calendar.setText(yearAndMonth);
    }

    /**
     * 获得某个时间之前的时间
     */
    private List<String> getBeforeList(Date date) {
        List<String> beforeList = new ArrayList<>();
        // Each result is inserted at the front, so the list ends in reverse order of i: the i =
        // 1200 result comes first and the i = 1 result comes last, right before the current month.
        for (int i = 1; i <= 1200; i++) {
            beforeList.add(0, dateFormat.format(DataUtils.getMonthBefore(date, i)));
        }
        return beforeList;
    }

    /**
     * 获得某个时间之后的时间
     */
    private List<String> getAfterList(Date date) {
        List<String> afterList = new ArrayList<>();
        for (int i = 1; i <= 1200; i++) {
            // Appended in increasing i, so the i = 1 result follows the current month directly.
            afterList.add(dateFormat.format(DataUtils.getMonthAfter(date, i)));
        }
        return afterList;
    }

    /**
     * Receives every WorkCalendar posted on the bus, including data for pages other than the one
     * shown.
     */
    @Subscribe
    public void updateWorkCalendar(WorkCalendar data) {
        // 只留显示月份的数据，预加载的其他月份不算
        if (data != null && TextUtils.equals(titleList.get(index), data.yearAndMonth)) {
            dataBean = data;
            // Fills the cycle text, the overtime pay from get2Point and the overtime hours from
            // getWorkHour.
            tv_work_time.setText("考勤周期（" + dataBean.zhouqi + "）");
            tv_work_money.setText("加班收入" + AtyUtils.get2Point(dataBean.jiabanfei) + "元");
            tv_work_hour.setText("加班" + dataBean.getWorkHour() + "小时");
        }
    }
}
