/*
 * Calendar dialog with left and right arrows and a year-month header. initDialog sets the header
 * to the current month and limits selectable dates to a range that ends today. It wires the arrows
 * to page the calendar and rewrites the header whenever the calendar reports a date change. Date
 * clicks and month/week state changes are received but not acted on.
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;

import com.necer.calendar.Miui10Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.LocalDate;

public class CalendarDialog extends BaseDialog {

    private Miui10Calendar mCalendar;
    private ImageView iv_calendar_left, iv_calendar_right;
    private TextView tv_calendar;

    public CalendarDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_calendar, null);
        iv_calendar_left = view.findViewById(R.id.iv_calendar_left);
        tv_calendar = view.findViewById(R.id.tv_calendar);
        iv_calendar_right = view.findViewById(R.id.iv_calendar_right);
        mCalendar = view.findViewById(R.id.mCalendar);

        iv_calendar_left.setOnClickListener(this);
        iv_calendar_right.setOnClickListener(this);

        // The initial header zero-pads the month, for example "05月".
        tv_calendar.setText(new SimpleDateFormat("yyyy年MM月").format(new Date()));
        // Both ends of the range use one yyyy-MM-dd format so the calendar gets matching strings.
        // The lower end comes from AtyUtils.getDateBefore with 18250, and the upper end is now, so
        // no future date can be chosen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String before = sdf.format(AtyUtils.getDateBefore(new Date(), 18250));
        String after = sdf.format(new Date());
        // 设置可选日期区间
        mCalendar.setDateInterval(before, after);
        // 日期点击事件
        mCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onCalendarDateClick(int index, boolean enabled, LocalDate date) {
            }
        });
        // 日历滚动事件
        mCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(NDate date, boolean isClick) {
                // getMonthOfYear is 1-based and is concatenated without padding, so a month value
                // of 5 shows as "5月".
                tv_calendar.setText(date.localDate.getYear() + "年" + date.localDate.getMonthOfYear() + "月");
            }

            @Override
            public void onCalendarStateChanged(boolean isMonthSate) {
            }
        });
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * The arrows only page the calendar. The header is rewritten only by onCalendarDateChanged.
     */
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
}
