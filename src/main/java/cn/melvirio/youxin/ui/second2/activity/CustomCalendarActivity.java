/*
 * Shows a work calendar screen, with month navigation and summary text views above a ViewPager of
 * CalenderFragment pages, one page per month string. initView binds the views, wires the click
 * targets and records today's date in the public date field. initData then builds three month
 * pages and opens the pager on the last one.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.ui.second2.fragment.CalenderFragment;
import cn.melvirio.youxin.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomCalendarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_calendar_left, iv_calendar_right;
    private TextView tv_calendar, tv_work_circle, tv_work_over_income, tv_work_over_hour;
    private TextView tv_today, tv_word_day, tv_rest_day, tv_festival_day, tv_see_details, tv_share_calender;
    private ViewPager mViewPager;
    /**
     * Public, and set in initView to today's date as a yyyy-MM-dd string.
     */
    public String date;
    private SimpleDateFormat dateFormat;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_work_over_calender);
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_calendar_left = findViewById(R.id.iv_calendar_left);
        iv_calendar_left.setOnClickListener(this);
        tv_calendar = findViewById(R.id.tv_calendar);
        iv_calendar_right = findViewById(R.id.iv_calendar_right);
        iv_calendar_right.setOnClickListener(this);
        tv_work_circle = findViewById(R.id.tv_work_circle);
        tv_work_over_income = findViewById(R.id.tv_work_over_income);
        tv_work_over_hour = findViewById(R.id.tv_work_over_hour);
        tv_today = findViewById(R.id.tv_today);
        tv_word_day = findViewById(R.id.tv_word_day);
        tv_rest_day = findViewById(R.id.tv_rest_day);
        tv_festival_day = findViewById(R.id.tv_festival_day);
        tv_see_details = findViewById(R.id.tv_see_details);
        tv_see_details.setOnClickListener(this);
        tv_share_calender = findViewById(R.id.tv_share_calender);
        tv_share_calender.setOnClickListener(this);
        mViewPager = findViewById(R.id.mViewPager);

        date =  DataUtils.getCurrDate("yyyy-MM-dd");
    }

    @Override
    public void initData() {
        // The title list stays empty, so the adapter is given no page titles.
        List<String> listTitle = new ArrayList<>();
        List<Fragment> listFragment= new ArrayList<>();
        listFragment.add(new CalenderFragment("2019-04"));
        listFragment.add(new CalenderFragment("2019-05"));
        listFragment.add(new CalenderFragment("2019-06"));

        // The offscreen limit equals the page count, so with three pages every fragment stays
        // alive while swiping instead of being destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(listFragment.size());
        mViewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        // The index is zero-based, so 2 selects the third page, the latest of the three months.
        mViewPager.setCurrentItem(2);
    }

    @Override
    public void onClick(View v) {

    }
}
