/*
 * Statistics screen with a header showing an attendance cycle and two tabs below it. initData
 * fetches the cycle once, keeps it in dataBean, writes its range into the header and posts it on
 * the bus. The arrow buttons shift that same cycle, redraw the header and post it again.
 * cycleProducer, registered only while the screen is resumed, hands the current cycle to bus
 * subscribers that register after a post.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.AttendanceList;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second2.fragment.StatisticsFragment1;
import cn.melvirio.youxin.ui.second2.fragment.StatisticsFragment2;

import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 统计
 */

public class StatisticsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_calendar_left;
    private TextView tv_calendar;
    private ImageView iv_calendar_right;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> listFragment;
    private List<String> listTitle;

    /**
     * The single cycle shared by the header, the arrows, the bus posts and the producer; null
     * until the first answer arrives.
     */
    private AttendanceList dataBean;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_statistics);
    }


    @Override
    public void initView() {
        iv_calendar_left = findViewById(R.id.iv_calendar_left);
        tv_calendar = findViewById(R.id.tv_calendar);
        iv_calendar_right = findViewById(R.id.iv_calendar_right);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);

        // The pager and tabs are set up here, before any data, so subscribers can be in place when
        // the cycle is posted.
        initFragment();
    }


    @Override
    public void initData() {
        Map<String, String> maps = API.getParams("userId", API.getUserId());
        ZmVolley.request(new ZmStringRequest(API.getAttendance, maps, new VolleyDatasListener<AttendanceList>(this, "考勤周期", AttendanceList.class) {
            @Override
            public void onDatasResponse(List<AttendanceList> datas) {
                // Only the first cycle in the answer is used; an empty answer leaves dataBean
                // null, so the arrows stay inactive.
                if (datas != null && datas.size() > 0) {
                    dataBean = datas.get(0);
                    dataBean.initAttendance(null);
                    tv_calendar.setText(dataBean.getFormatData(dataBean.begin) + "-" + dataBean.getFormatData(dataBean.end));
                    // Subscribers registered at this moment receive the cycle directly; ones
                    // registering later get it from cycleProducer.
                    BusProvider.getInstance().post(dataBean);
                }
            }
        }, new VolleyErrorListener(this, "考勤周期")), REQUEST_TAG);
    }

    /**
     * Hands the cycle already loaded to a tab that registers after it was posted; null before the answer. On the
     * bus only while this screen is in front, since the bus takes one producer of the cycle at a time.
     */
    private final Object cycleProducer = new Object() {
        @Produce
        public AttendanceList produceAttendanceList() {
            return dataBean;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause so the producer is on the bus once
        // per resume, never twice.
        BusProvider.getInstance().register(cycleProducer);
    }

    @Override
    protected void onPause() {
        BusProvider.getInstance().unregister(cycleProducer);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Arrow clicks are ignored until the cycle has loaded.
        if (dataBean != null) {
            switch (v.getId()) {
                case R.id.iv_calendar_left:
                    // Left passes 0 and right passes 1 to switchMonth; the header below is then
                    // rebuilt from the same bean's begin and end.
                    dataBean.switchMonth(0);
                    break;
                case R.id.iv_calendar_right:
                    dataBean.switchMonth(1);
                    break;
            }
            tv_calendar.setText(dataBean.getFormatData(dataBean.begin) + "-" + dataBean.getFormatData(dataBean.end));
            // The same object is posted again, so subscribers see the shifted range.
            BusProvider.getInstance().post(dataBean);
        }
    }


    private void initFragment() {
        // Titles and fragments share their index order, so the first tab is paired with
        // StatisticsFragment1 and the second with StatisticsFragment2.
        listTitle = new ArrayList<>();
        listTitle.add("加班统计");
        listTitle.add("月薪统计");

        listFragment = new ArrayList<>();
        listFragment.add(new StatisticsFragment1());
        listFragment.add(new StatisticsFragment2());

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);

    }
}
