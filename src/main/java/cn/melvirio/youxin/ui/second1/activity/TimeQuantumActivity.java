/*
 * Lets the user pick a date range on a calendar and hands it back to the caller. The first enabled
 * tap records date1 and flips type from 0 to 1. The second tap records date2, shows both dates
 * under the start and end labels, and marks them through the painter. One second later it returns
 * them as dateStart and dateEnd in chronological order and finishes. Each month change requests
 * that month's records and passes the returned dates to the same MyCustomPainter, so range marks
 * and record marks share one painter instance.
 */
package cn.melvirio.youxin.ui.second1.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.painter.MyCustomPainter;

import com.necer.calendar.Miui10Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarClickListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 时间段
public class TimeQuantumActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_calendar;
    private ImageView iv_calendar_left, iv_calendar_right;
    private Miui10Calendar mCalendar;
    private LinearLayout ll_left, ll_right;
    private TextView tv_left, tv_right;
    private View line_left, line_right;

    /**
     * Picked dates in yyyy-MM-dd form, kept in tap order rather than chronological order; ordering
     * is resolved later through timeCompare.
     */
    private String date1, date2;
    private MyCustomPainter customPainter;

    /**
     * Selection step: 0 means the next tap sets date1, 1 means it sets date2. Nothing sets it back
     * to 0, so every tap after the first goes to date2.
     */
    private int type = 0;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_time_quantum);
    }

    @Override
    public void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        iv_calendar_left = findViewById(R.id.iv_calendar_left);
        tv_calendar = findViewById(R.id.tv_calendar);
        iv_calendar_right = findViewById(R.id.iv_calendar_right);
        mCalendar = findViewById(R.id.mCalendar);

        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);

        tv_calendar.setText(new SimpleDateFormat("yyyy年MM月").format(new Date()));


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The clickable range runs from today back 365 * 50 = 18250 days; taps outside it arrive
        // with enabled false and the click handler ignores them.
        String startTime = sdf.format(AtyUtils.getDateBefore(new Date(), 365 * 50));
        String endTime = sdf.format(new Date());

        customPainter = new MyCustomPainter(mActivity);
        customPainter.setSolidCircleRadius(15);
        customPainter.setSolidCircleSize(12);
        mCalendar.setCalendarPainter(customPainter);//设置上面的绘制类

        // 设置有效点击时间
        mCalendar.setDateInterval(startTime, endTime);
        mCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {

            @Override
            public void onCalendarDateClick(int index, boolean enabled, LocalDate localDate) {
                if (enabled) {
                    String year = localDate.getYear() + "";
                    String month = AtyUtils.formatInt(localDate.getMonthOfYear());
                    String day = AtyUtils.formatInt(localDate.getDayOfMonth());
                    // Built by hand into year-month-day with hyphens so the string matches the
                    // yyyy-MM-dd pattern that timeCompare parses with.
                    String date = year + "-" + month + "-" + day;

                    if (type == 0) {
                        date1 = date;
                        tv_left.setText(SpannableStringUtils.getBuilder("起始日期").setProportion(0.8f)
                                .append("\n" + date1).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
                        // Moves the visible underline from the left label to the right one, then
                        // marks the tapped day in red under the 开始 label.
                        line_left.setVisibility(View.INVISIBLE);
                        line_right.setVisibility(View.VISIBLE);
                        customPainter.setStarDistance("开始", 25);
                        customPainter.setStarList("开始", Arrays.asList(date), Color.RED);

                        type = 1;
                    } else {
                        date2 = date;
                        // A result of 1 means the second tap is earlier than the first, so labels
                        // and marks are swapped. For example, tapping the 10th and then the 1st of
                        // a month shows the 1st as start and the 10th as end. Equal dates (2) and
                        // a later second date (3) take the else branch.
                        if (timeCompare(date1, date2) == 1) {
                            tv_left.setText(SpannableStringUtils.getBuilder("起始日期").setProportion(0.8f)
                                    .append("\n" + date2).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
                            tv_right.setText(SpannableStringUtils.getBuilder("结束日期").setProportion(0.8f)
                                    .append("\n" + date1).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());

                            customPainter.setStarDistance("开始", 25);
                            customPainter.setStarList("开始", Arrays.asList(date2), Color.RED);
                            customPainter.setStarDistance("结束", 25);
                            customPainter.setStarList("结束", Arrays.asList(date1), Color.RED);
                        } else {
                            // Only the end label and the 结束 mark are written here; the start label
                            // and 开始 mark from the first tap stay as they are.
                            tv_right.setText(SpannableStringUtils.getBuilder("结束日期").setProportion(0.8f)
                                    .append("\n" + date2).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
                            customPainter.setStarDistance("结束", 25);
                            customPainter.setStarList("结束", Arrays.asList(date2), Color.RED);
                        }

                        // Waits 1000 ms before setting the result and finishing, so the marks
                        // drawn above stay visible briefly. The comparison is redone inside
                        // because the date1 and date2 fields themselves are never swapped.
                        mCalendar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (timeCompare(date1, date2) == 1) {
                                    setResult(Activity.RESULT_OK, new Intent().putExtra("dateStart", date2)
                                            .putExtra("dateEnd", date1));
                                } else {
                                    setResult(Activity.RESULT_OK, new Intent().putExtra("dateStart", date1)
                                            .putExtra("dateEnd", date2));
                                }
                                finish();
                            }
                        }, 1000);
                    }
                }
            }
        });

        mCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {

            @Override
            public void onCalendarDateChanged(NDate date, boolean isClick) {
                tv_calendar.setText(date.localDate.getYear() + "年" + date.localDate.getMonthOfYear() + "月");
                String year = date.localDate.getYear() + "";
                String month = AtyUtils.formatInt(date.localDate.getMonthOfYear());
                // Requests records for the newly shown month, keyed as the year, a hyphen and the
                // formatted month. This runs on every month change, whether or not isClick is set.
                getJizhangRecord(year + "-" + month);
            }

            @Override
            public void onCalendarStateChanged(boolean isMonthSate) {

            }

        });


        ll_left = findViewById(R.id.ll_left);
        ll_right = findViewById(R.id.ll_right);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        line_left = findViewById(R.id.line_left);
        line_right = findViewById(R.id.line_right);
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns 1 when startTime is later than endTime, 2 when
     * they are equal, and 3 when endTime is later. Any parse failure, including null input, is
     * swallowed and leaves the result at 0, which both callers handle like a not-later result.
     */
    public int timeCompare(String startTime, String endTime) {//1.前大后小   2.相同 3. 后大前小
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(startTime);
            Date date2 = sdf.parse(endTime);
            if (date2.getTime() < date1.getTime()) {
                result = 1;
            } else if (date2.getTime() == date1.getTime()) {
                result = 2;
            } else if (date2.getTime() > date1.getTime()) {
                result = 3;
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Back finishes without calling setResult, so the caller receives no dates. The arrow
        // images page the calendar one page backward or forward.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_calendar_left:
                mCalendar.toLastPager();
                break;
            case R.id.iv_calendar_right:
                mCalendar.toNextPager();
                break;
            case R.id.tv_jizhang:
                startActivity(new Intent(mActivity, JiZhangActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the given month's records for the current user and reads the response as a list of
     * strings. Those strings are handed to the painter in red under the — label. A null or empty
     * list leaves the painter's earlier — marks in place.
     */
    private void getJizhangRecord(String date) {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("date", date);
        ZmVolley.request(new ZmStringRequest(API.getShujuByMonth, params, new VolleyDatasListener<String>(this,
                "记账记录", String.class) {
            @Override
            public void onDatasResponse(List<String> datas) {
                if (datas != null && datas.size() > 0) {
                    customPainter.setStarDistance("—", 16);
                    customPainter.setStarList("—", datas, Color.RED);
                    // The painter is set again and an invalidate is posted 300 ms later so the
                    // calendar redraws with the new marks.
                    mCalendar.setCalendarPainter(customPainter);//设置上面的绘制类
                    mCalendar.postInvalidateDelayed(300);
                }
            }
        }, new VolleyErrorListener(this, "记账记录")), REQUEST_TAG);
    }

}
