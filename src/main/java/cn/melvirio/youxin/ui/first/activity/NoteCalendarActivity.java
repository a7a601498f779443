/*
 * Shows a month calendar of the user's notes and marks the days that have them. initView wires up
 * the calendar and its arrows. initData, and each calendar date change, call initMarks with a
 * year-month key. The server reply goes to setMarksData, which fills two date lists and hands them
 * to the calendar's InnerPainter. Tapping an enabled day opens NoteListDayActivity for that day,
 * and any NoteEvent on the bus clears the lists and reloads the month last requested.
 */
package cn.melvirio.youxin.ui.first.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.NoteEvent;
import cn.melvirio.youxin.net.API;

import com.necer.calendar.Miui10Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarClickListener;
import com.necer.painter.InnerPainter;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NoteCalendarActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_calendar_left, iv_calendar_right;
    private TextView tv_calendar, tv_calendar_note, tv_calendar_stars;
    private Miui10Calendar mCalendar;

    /**
     * starList1 collects every date that has any note; starList2 collects only dates with an
     * important note. Both are created lazily and kept across month changes, so they grow as more
     * months load until a NoteEvent empties them.
     */
    private List<String> starList1, starList2;
    /**
     * Set by every initMarks call, so upDataMark refetches the month last asked for.
     */
    private String markMonth;// 显示的月份

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_note_calendar);
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_calendar_left = findViewById(R.id.iv_calendar_left);
        tv_calendar = findViewById(R.id.tv_calendar);
        iv_calendar_right = findViewById(R.id.iv_calendar_right);
        mCalendar = findViewById(R.id.mCalendar);
        tv_calendar_note = findViewById(R.id.tv_calendar_note);
        tv_calendar_stars = findViewById(R.id.tv_calendar_stars);

        // App type 2 swaps in the alternate back and note icons; setMarksData makes the same
        // choice for the icon drawn on marked days.
        if (MyApplication.getAppType(mActivity) == 2) {
            iv_back.setImageResource(R.drawable.ic_back_theme);
            tv_calendar_note.setCompoundDrawablesWithIntrinsicBounds(R.drawable.calendar_note2, 0, 0, 0);
        }

        // Legend text whose second part, 重要记事, is tinted with colorImportant to match the star
        // marks.
        tv_calendar_stars.setText(SpannableStringUtils.getBuilder("这一天有")
                .append("重要记事").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorImportant))
                .create());

        iv_back.setOnClickListener(this);
        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);

        // The yyyy年MM月 pattern pads the month to two digits; onCalendarDateChanged later rewrites
        // this label from plain ints.
        tv_calendar.setText(new SimpleDateFormat("yyyy年MM月").format(new Date()));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // getDateBefore is given 50 * 365 = 18250 as its day count, and the end date is today, so
        // the calendar's range stops at the current day.
        String startDate = format.format(AtyUtils.getDateBefore(new Date(), 50 * 365));
        String endDate = format.format(new Date());
        mCalendar.setDateInterval(startDate, endDate);
        mCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onCalendarDateClick(int index, boolean enabled, LocalDate localDate) {
                // Clicks on dates the calendar reports as not enabled are ignored.
                if (enabled) {
                    // Built from plain ints, so month and day are not zero-padded: the fifth of
                    // March gives month 3 and day 5, not 03 and 05. NoteListDayActivity receives
                    // this string as add_time.
                    String addTime = localDate.getYear() + "-" + localDate.getMonthOfYear() + "-" + localDate.getDayOfMonth();
                    startActivity(new Intent(mActivity, NoteListDayActivity.class).putExtra("add_time", addTime));
                }
            }
        });
        mCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarStateChanged(boolean isMonthSate) {

            }

            @Override
            public void onCalendarDateChanged(NDate ndate, boolean isClick) {
                // Keeps the header and the marks in step with the shown month; the month number
                // goes through AtyUtils.formatInt before being joined to the year for initMarks.
                tv_calendar.setText(ndate.localDate.getYear() + "年" + ndate.localDate.getMonthOfYear() + "月");
                initMarks(ndate.localDate.getYear() + "-" + AtyUtils.formatInt(ndate.localDate.getMonthOfYear()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two arrows page the calendar one page back or forward; iv_back closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar_left:
                mCalendar.toLastPager();
                break;
            case R.id.iv_calendar_right:
                mCalendar.toNextPager();
                break;
        }
    }

    /**
     * The first load of marks uses the current month formatted as yyyy-MM, the same year-month
     * shape the date-changed listener passes.
     */
    @Override
    public void initData() {
        // 月标记
        initMarks(new SimpleDateFormat("yyyy-MM").format(new Date()));
    }

    /**
     * Posts userId and the month to note_noteListMonth, tagged with REQUEST_TAG. A null or empty
     * result skips setMarksData, so the painter is not given new lists.
     */
    private void initMarks(String date) {
        // Stored before the request is sent, so a NoteEvent arriving while it is in flight still
        // reloads this month.
        markMonth = date;
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("date", date);
        ZmStringRequest request = new ZmStringRequest(API.note_noteListMonth, map,
                new VolleyDatasListener<NoteList>(this, "月标记", NoteList.class) {
            @Override
            public void onDatasResponse(List<NoteList> datas) {
                if (datas != null && datas.size() > 0) {
                    setMarksData(datas);
                }
            }

            @Override
            public void onResponse(String json) {
                super.onResponse(json);
            }
        }, new VolleyErrorListener(this, "月标记"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setMarksData(List<NoteList> datas) {
        if (starList1 == null) starList1 = new ArrayList<>();
        if (starList2 == null) starList2 = new ArrayList<>();
        for (NoteList data : datas) {
            // Each recordDate goes through API.timeStampToDate, and that string keys both lists;
            // contains() keeps a date only once, even when several notes share it.
            String date = API.timeStampToDate(data.recordDate);
            if (!starList1.contains(date)) starList1.add(date);
            // Only important equal to exactly "1" puts a date in starList2, while every note's
            // date goes into starList1.
            if (TextUtils.equals(data.important, "1")) {
                if (!starList2.contains(date)) starList2.add(date);
            }
        }

        // The painter is cast to InnerPainter to reach setStarList. The note icon is paired with
        // starList1 and the star icon with starList2.
        InnerPainter innerPainter = (InnerPainter) mCalendar.getCalendarPainter();
        innerPainter.setStarList(
                BitmapFactory.decodeResource(getResources(), MyApplication.getAppType(mActivity) == 2 ? R.drawable.calendar_note2 : R.drawable.calendar_note),
                starList1, 1);
        innerPainter.setStarList(
                BitmapFactory.decodeResource(getResources(), R.drawable.calendar_star),
                starList2, 0);
        // Redraws the calendar so the new marks appear at once.
        mCalendar.invalidate();
    }

    @Subscribe
    public void upDataMark(NoteEvent event) {
        if (starList1 != null) starList1.clear();
        if (starList2 != null) starList2.clear();
        initMarks(markMonth);
    }
}
