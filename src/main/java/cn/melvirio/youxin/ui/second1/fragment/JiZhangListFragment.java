/*
 * Shows the ledger as one list item per month, with a header whose income and expense totals
 * follow the month at the top of the list. initView binds the views and writes today's day and the
 * current month into the header; initData sends the statistics request for the current user. A
 * reply that passes API.filterJson is parsed and passed to setJiZhangList, while a rejected reply
 * or a network error passes null. setJiZhangList switches between the list and the empty message
 * and creates the adapter on the first data. It also adds a scroll listener that, whenever
 * scrolling stops, copies the first visible month's totals into the header. A JiZhangEvent repeats
 * the request.
 */
package cn.melvirio.youxin.ui.second1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.JiZhangListAdapter;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.bean.JiZhangList;
import cn.melvirio.youxin.event.JiZhangEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second1.activity.CalendarActivity;
import cn.melvirio.youxin.ui.second1.activity.JiZhangActivity;

import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 记账本
 */
public class JiZhangListFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_today;
    private TextView tv_month_in;
    private TextView tv_month_in_money;
    private TextView tv_month_out;
    private TextView tv_month_out_money;
    private View line_center;
    private TextView tv_jizhang_msg;
    private ImageView iv_add_jizhang;
    private RecyclerView mRecyclerView;
    /**
     * Today's month (1 to 12) and day from initToday; month is the header's fallback label when
     * there is no data.
     */
    private int month;
    private int day;
    private JiZhangListAdapter adapter;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is not attached here.
        return inflater.inflate(R.layout.fragment_ji_zhang_list, null);
    }

    @Override
    public void initView(View view) {
        tv_today = view.findViewById(R.id.tv_today);
        tv_month_in = view.findViewById(R.id.tv_month_in);
        tv_month_in_money = view.findViewById(R.id.tv_month_in_money);
        tv_month_out = view.findViewById(R.id.tv_month_out);
        tv_month_out_money = view.findViewById(R.id.tv_month_out_money);
        line_center = view.findViewById(R.id.line_center);
        iv_add_jizhang = view.findViewById(R.id.iv_add_jizhang);
        tv_jizhang_msg = view.findViewById(R.id.tv_jizhang_msg);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        initToday();
        tv_today.setOnClickListener(this);
        iv_add_jizhang.setOnClickListener(this);
    }

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        // MONTH counts from zero, so it is raised by one for display.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_today.setText(String.valueOf(day));
        tv_month_in.setText(month + "月收入");
        tv_month_out.setText(month + "月支出");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_jizhang:// 记账
                startActivity(new Intent(mActivity, JiZhangActivity.class));
                break;
            case R.id.tv_today:// 日历
                startActivity(new Intent(mActivity, CalendarActivity.class));
                break;
        }
    }

    @Override
    public void initData() {
        getJiZhangList();
    }

    private void getJiZhangList() {
        // The datas listener is given JiZhangList.class and hands the parsed list to
        // onDatasResponse.
        ZmStringRequest zmStringRequest = new ZmStringRequest(API.chargeStatistics, API.getParams("userId", API.getUserId()), new VolleyDatasListener<JiZhangList>(this,
                "记账数据", JiZhangList.class) {

            @Override
            public void onDatasResponse(List<JiZhangList> datas) {
                setJiZhangList(datas);
            }

            @Override
            public void onResponse(String response) {
                // Only replies accepted by API.filterJson reach the parent for parsing; any other
                // reply resets the screen to its no-data state.
                if (API.filterJson(response)) {
                    super.onResponse(response);
                } else {
                    setJiZhangList(null);
                }
            }
        }, new VolleyErrorListener(this, "记账数据") {

            @Override
            public void onErrorResponse(VolleyError error) {
                // After the parent's error handling, the screen falls back to the same empty state
                // as a rejected reply.
                super.onErrorResponse(error);
                setJiZhangList(null);
            }
        });
        // The request is queued under REQUEST_TAG.
        ZmVolley.request(zmStringRequest, REQUEST_TAG);
    }

    /**
     * Last month list delivered. The scroll listener reads this field each time it fires, so it
     * always sees the newest list.
     */
    private List<JiZhangList> dataList;

    private void setJiZhangList(List<JiZhangList> datas) {
        // Null and an empty list are handled the same way: empty message, zero totals.
        dataList = datas;
        if (dataList != null && dataList.size() > 0) {
            setHasData(true);
            // The header starts on the first month, matching the top of the freshly loaded list.
            setJiZhang(dataList.get(0));
            // The adapter and its scroll listener are made only for the first non-empty result;
            // later results go through setNewData, so no second listener is added.
            if (adapter == null) {
                adapter = new JiZhangListAdapter(0, dataList);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            // 滚动停止后按第一个可见项更新月份统计
                            int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                            // The position must lie inside dataList before it is used as an index,
                            // since the list may have been replaced in the meantime.
                            if (dataList != null && pastVisiblesItems < dataList.size()) {
                                setJiZhang(dataList.get(pastVisiblesItems));
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            } else {
                adapter.setNewData(dataList);
            }
        } else {
            setHasData(false);
            setJiZhang(null);
        }
    }

    private void setHasData(boolean isHasData) {
        // The divider and message show only when there is no data, and the list shows only when
        // there is.
        line_center.setVisibility(isHasData ? View.GONE : View.VISIBLE);
        tv_jizhang_msg.setVisibility(isHasData ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(!isHasData ? View.GONE : View.VISIBLE);
    }

    private void setJiZhang(JiZhangList data) {
        if (data != null) {
            Calendar calendar = Calendar.getInstance();
            try {
                // yearAndMonth is read as "yyyy-MM": a month part of 03 gives MONTH 2, plus 1
                // makes "3月收入". If parsing fails, the calendar keeps the current time, so the
                // label falls back to the current month.
                Date date = new SimpleDateFormat("yyyy-MM").parse(data.yearAndMonth);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int month = calendar.get(Calendar.MONTH) + 1;
            tv_month_in.setText(month + "月收入");
            tv_month_out.setText(month + "月支出");
            tv_month_in_money.setText(AtyUtils.get2Point(data.sTotalM));
            tv_month_out_money.setText(AtyUtils.get2Point(data.zTotalM));
        } else {
            // With no data the header shows today's month and zero totals.
            tv_month_in.setText(month + "月收入");
            tv_month_out.setText(month + "月支出");
            tv_month_in_money.setText("0.00");
            tv_month_out_money.setText("0.00");
        }
    }

    @Subscribe
    public void updateJiZhangEvent(JiZhangEvent event) {
        // Any ledger change repeats the whole request through initData.
        initData();
    }
}
