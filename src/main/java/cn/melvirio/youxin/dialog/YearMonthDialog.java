/*
 * Shows a bottom dialog with a month calendar limited to the past fifty years up to today. A
 * header names the visible month, and two arrow buttons page back and forward. Tapping an enabled
 * day sends the date to the listener as a dash-joined year-month-day string with request code -1,
 * then closes the dialog.
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.painter.MyCustomPainter;

import com.necer.calendar.Miui10Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.LocalDate;

/**
 * @ClassName: YearMonthDialog
 * @Description:年月选择（日历）
 */
public class YearMonthDialog extends BaseDialog {
    public YearMonthDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    private MyCustomPainter customPainter;
    private ImageView iv_calendar_left,iv_calendar_right;
    private TextView tv_calendar;
    private Miui10Calendar mCalendar;

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_year_month, null);

        iv_calendar_left = view.findViewById(R.id.iv_calendar_left);
        tv_calendar = view.findViewById(R.id.tv_calendar);
        iv_calendar_right = view.findViewById(R.id.iv_calendar_right);
        mCalendar = view.findViewById(R.id.mCalendar);

        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);
        initCalendar();
        return initBottomInputMethodDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar_left:
                mCalendar.toLastPager();
                break;
            case R.id.iv_calendar_right:
                mCalendar.toNextPager();
                break;
        }
    }

    private void initCalendar() {
        // The header starts at the current month with a zero-padded month number. After a page
        // change, the changed listener writes the month unpadded, so March first appears as 03月
        // and later as 3月.
        tv_calendar.setText(new SimpleDateFormat("yyyy年MM月").format(new Date()));
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 365 * 50 = 18250 days back; this ignores leap days, so the range ends a little short of
        // fifty calendar years.
        String min = mSimpleDateFormat.format(AtyUtils.getDateBefore(new Date(),365*50));//过去50年
        String max = mSimpleDateFormat.format(new Date());
        mCalendar.setDateInterval(min, max);
        mCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onCalendarDateClick(int index, boolean enabled, LocalDate localDate) {
                // Taps on disabled days are ignored entirely; an enabled tap closes the dialog
                // even when no listener was given.
                if (enabled) {
                    if (onCallbackListener != null) {
                        String years = localDate.getYear() + "";
                        String mouth = AtyUtils.formatInt(localDate.getMonthOfYear());
                        String day = AtyUtils.formatInt(localDate.getDayOfMonth());
                        String date = years + "-" + mouth + "-" + day;
                        // Request code -1 carries the date built above as its only extra argument.
                        onCallbackListener.onCallback(-1, date);
                    }
                    dismissDialog();
                }
            }
        });
        mCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(NDate data, boolean isClick) {
                // Keeps the header in step with each page the calendar settles on, including pages
                // reached through the arrow buttons.
                tv_calendar.setText(data.localDate.getYear() + "年" + data.localDate.getMonthOfYear() + "月");
            }
            @Override
            public void onCalendarStateChanged(boolean isMonthSate) {

            }
        });
        customPainter = new MyCustomPainter(context);
        mCalendar.setCalendarPainter(customPainter);
    }
}
