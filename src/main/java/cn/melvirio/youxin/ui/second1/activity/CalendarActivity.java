/*
 * A calendar screen showing one day's bookkeeping records and the month's marked days. Calendar
 * taps and page changes go through refreshCalendar, which sets dateDay (year-month-day) and
 * dateString (year-month) and reloads data. getJizhangList fills the list, the balance and the
 * income and expense totals for dateDay. getJizhangRecord fetches the month's entries and has
 * MyCustomPainter draw "¥" markers on the calendar. Bus events for deleted, added or edited
 * records call initData again, which reloads both requests for the currently selected day and
 * month.
 */
package cn.melvirio.youxin.ui.second1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.CalendarListAdapter;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.DayShujuInfo;
import cn.melvirio.youxin.bean.JiZhangRecordList;
import cn.melvirio.youxin.event.DeleteDetailEvent;
import cn.melvirio.youxin.event.JiZhangEditFinishEvent;
import cn.melvirio.youxin.event.JiZhangEvent;
import cn.melvirio.youxin.event.JiZhangFinishEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.painter.MyCustomPainter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.necer.calendar.Miui10Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarClickListener;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_calendar_left, iv_calendar_right;
    private TextView tv_calendar;
    private Miui10Calendar mCalendar;

    private LinearLayout ll_list, ll_no_data;
    private TextView tv_jieyuD, tv_sTotalD, tv_zTotalD;
    private RecyclerView rv;
    private List<DayShujuInfo> adapterList = new ArrayList<>();
    private CalendarListAdapter adapter;

    /**
     * Both stay null until the first calendar callback. Until then the two requests below skip
     * themselves.
     */
    private String dateDay, dateString;
    private String yearString, monthString, dayString;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_calendar);
    }
    private MyCustomPainter customPainter;

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);

        iv_calendar_left = findViewById(R.id.iv_calendar_left);
        tv_calendar = findViewById(R.id.tv_calendar);
        iv_calendar_right = findViewById(R.id.iv_calendar_right);
        mCalendar = findViewById(R.id.mCalendar);

        iv_back.setOnClickListener(this);
        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);

        // The header starts at the current month. The change listener later rewrites it from the
        // NDate without zero-padding the month.
        tv_calendar.setText(new SimpleDateFormat("yyyy年MM月").format(new Date()));
        //设置日期范围
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 50 * 365 is 18250 days; leap days are ignored, so the start falls a few days short of
        // fifty calendar years.
        String startDate = simpleDateFormat.format(AtyUtils.getDateBefore(new Date(), 50 * 365));// 50年前
        String endDate = simpleDateFormat.format(new Date());// 今天
        mCalendar.setDateInterval(startDate, endDate);

        // A single painter instance is reused for every month; getJizhangRecord updates its
        // markers and installs it on the calendar.
        customPainter = new MyCustomPainter(mActivity, 1);

        mCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onCalendarDateClick(int index, boolean enabled, LocalDate localDate) {
                // Dates outside the interval set above are reported with enabled false and are
                // ignored.
                if (enabled) {
                    refreshCalendar(localDate, false);
                }
            }
        });
        mCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(NDate date, boolean isClick) {
                LocalDate localDate = date.localDate;
                tv_calendar.setText(localDate.getYear() + "年" + localDate.getMonthOfYear() + "月");
                // Page changes pass true, so the day list is requested again on top of the load
                // initData already starts.
                refreshCalendar(date.localDate, true);
            }

            @Override
            public void onCalendarStateChanged(boolean isMonthSate) {
                AtyUtils.i("日历翻页", isMonthSate + "");
            }
        });

        ll_list = findViewById(R.id.ll_list);
        ll_no_data = findViewById(R.id.ll_no_data);

        TextView tv_jizhang = findViewById(R.id.tv_jizhang);
        tv_jizhang.setOnClickListener(this);
        tv_jieyuD = findViewById(R.id.tv_jieyuD);
        tv_sTotalD = findViewById(R.id.tv_sTotalD);
        tv_zTotalD = findViewById(R.id.tv_zTotalD);

        rv = findViewById(R.id.rv);
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationHeight(0.5f);
        decor.setDecorationColorRes(R.color.colorDivider);
        rv.addItemDecoration(decor);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new CalendarListAdapter(0, adapterList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row opens the detail screen for the whole selected day, whatever the
                // position, with dateStart equal to dateEnd.
                startActivity(new Intent(mActivity, JiZhangDetailActivity.class).putExtra("dateStart", dateDay)
                        .putExtra("dateEnd", dateDay));
            }
        });
        rv.setAdapter(adapter);

    }

    /**
     * A null date does nothing. The year, month and day strings are joined with hyphens to build
     * the day key and the month key sent to the server.
     */
    private void refreshCalendar(LocalDate localDate, boolean isMonth) {
        if (localDate != null) {
            String yearString = (localDate.getYear())+"";
            String monthString = AtyUtils.formatInt(localDate.getMonthOfYear());
            String dayString = AtyUtils.formatInt(localDate.getDayOfMonth());
            dateDay = yearString + "-" + monthString + "-" + dayString;
            dateString = yearString + "-" + monthString;
            initData();
            if(isMonth){
                getJizhangList();
            }
            getJizhangRecord();
        }
    }

    @Override
    public void initData() {
        getJizhangList();
        getJizhangRecord();
    }

    /**
     * Sends the month key. A non-empty list of strings becomes yellow "¥" markers at distance 16,
     * and the calendar is redrawn 300 ms later. An empty or null list leaves the painter and the
     * calendar untouched.
     */
    private void getJizhangRecord() {
        if (!TextUtils.isEmpty(dateString)) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            params.put("date", dateString);
            ZmVolley.request(new ZmStringRequest(API.getShujuByMonth, params, new VolleyDatasListener<String>(this, "记账记录", String.class) {
                @Override
                public void onDatasResponse(List<String> datas) {
                    if (null != datas && datas.size() > 0) {
                        customPainter.setStarDistance("¥", 16);
                        customPainter.setStarList("¥", datas, Color.parseColor("#f9dd06"));
                        mCalendar.setCalendarPainter(customPainter);
                        mCalendar.postInvalidateDelayed(300);
                    }
                }
            }, new VolleyErrorListener(this, "记账记录")), REQUEST_TAG);
        }
    }

    /**
     * Sends the day key. onDatasResponse is left empty because onResponse reads the response
     * directly. Its "data" field is one object holding the record list and the three totals, not a
     * list.
     */
    private void getJizhangList() {
        if (!TextUtils.isEmpty(dateDay)) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            params.put("date", dateDay);
            ZmVolley.request(new ZmStringRequest(API.getDaysShuju, params, new VolleyDatasListener<JiZhangRecordList>(this, "记账列表", JiZhangRecordList.class) {
                @Override
                public void onDatasResponse(List<JiZhangRecordList> datas) {
                }

                @Override
                public void onResponse(String response) {
                    // The base handling runs first; the parsing below then reads the same raw
                    // response.
                    super.onResponse(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If status is missing or data is not an object, a JSONException is
                        // printed and the list and totals stay as they were. If status is false,
                        // nothing is updated.
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            JiZhangRecordList bean = gson.fromJson(data.toString(), JiZhangRecordList.class);
                            if (null != bean) {
                                // The list is cleared and refilled in place, so adapterList and
                                // the adapter keep sharing one list instance.
                                adapterList.clear();
                                adapterList.addAll(bean.content);
                                adapter.setNewData(adapterList);

                                tv_jieyuD.setText(AtyUtils.get2Point(bean.jieyuD));
                                tv_sTotalD.setText("收入" + (AtyUtils.get2Point(bean.sTotalD)));
                                tv_zTotalD.setText("支出" + (AtyUtils.get2Point(bean.zTotalD)));
                            }

                            // Shows either the list or the no-data panel, depending on whether the
                            // day has any records.
                            if (adapterList.size() == 0) {
                                ll_no_data.setVisibility(View.VISIBLE);
                                ll_list.setVisibility(View.GONE);
                            } else {
                                ll_no_data.setVisibility(View.GONE);
                                ll_list.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new VolleyErrorListener(this, "记账列表")), REQUEST_TAG);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar_left:
                // The arrows page the calendar. The page-change listener then updates the header
                // and reloads.
                mCalendar.toLastPager();
                break;
            case R.id.iv_calendar_right:
                mCalendar.toNextPager();
                break;
            case R.id.tv_jizhang:
                // dateDay is passed as is and can still be null if no date has been selected yet.
                startActivity(new Intent(mActivity, JiZhangActivity.class).putExtra("date", dateDay));
                break;
        }
    }

    @Subscribe
    public void updateDeleteJiZhangEvent(DeleteDetailEvent event) {
        // Each of these bus handlers reloads both the day list and the month markers for the
        // current selection.
        initData();
    }

    @Subscribe
    public void updateFinishJiZhangEvent(JiZhangFinishEvent event) {
        initData();
    }

    @Subscribe
    public void updateFinishJiZhangEvent(JiZhangEditFinishEvent event) {
        initData();
    }

    @Subscribe
    public void updateJiZhangEvent(JiZhangEvent event) {
        initData();
    }
}
