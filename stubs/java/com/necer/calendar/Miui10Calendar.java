package com.necer.calendar;

// Replacement of the NCalendar library's month calendar, written from the app's callers: a month grid that pages
// within a date interval, reports taps and changes, and draws every day through its CalendarPainter.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarClickListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;
import com.necer.utils.Util;

import org.joda.time.LocalDate;

/**
 * Shows one month as 7 columns (Sunday first) by 6 rows, the neighbouring months' days filling the grid. Today is
 * selected at first. A tap on a day within the date interval selects it (moving to its month); a page change
 * (toLastPager/toNextPager or a horizontal swipe) keeps the selected day of the month. Both report the selected day
 * to the OnCalendarChangedListener, which also hears the first selection once the view is attached.
 */
public class Miui10Calendar extends View {

    private LocalDate minDate = new LocalDate(1900, 1, 1), maxDate = new LocalDate(2100, 12, 31);
    private LocalDate selected = new LocalDate();
    /** The first day of the shown month. */
    private LocalDate month = selected.withDayOfMonth(1);
    private CalendarPainter painter;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarChangedListener onCalendarChangedListener;
    private final GestureDetector gestureDetector;

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        painter = new InnerPainter(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int column = Math.min(6, (int) (e.getX() * 7 / getWidth()));
                int row = Math.min(5, (int) (e.getY() * 6 / getHeight()));
                onDayTap(row * 7 + column);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                if (velocityX < 0) toNextPager(); else toLastPager();
                return true;
            }
        });
    }

    /** The days that can be chosen, both "yyyy-MM-dd" and included; the selected day is kept within them. */
    public void setDateInterval(String minDate, String maxDate) {
        this.minDate = new LocalDate(minDate);
        this.maxDate = new LocalDate(maxDate);
        select(selected);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        onCalendarClickListener = listener;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        onCalendarChangedListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                onCalendarChangedListener.onCalendarDateChanged(new NDate(selected), false);
            }
        });
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    /** An InnerPainter unless setCalendarPainter gave another. */
    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    public void toLastPager() {
        toMonth(month.minusMonths(1));
    }

    public void toNextPager() {
        toMonth(month.plusMonths(1));
    }

    /** Shows the month starting at first, if any of its days is in the interval. */
    private void toMonth(LocalDate first) {
        if (first.isAfter(maxDate) || first.dayOfMonth().withMaximumValue().isBefore(minDate)) return;
        select(first.withDayOfMonth(Math.min(selected.getDayOfMonth(), first.dayOfMonth().getMaximumValue())));
        notifyChanged(false);
    }

    private void onDayTap(int index) {
        LocalDate date = firstShownDay().plusDays(index);
        boolean enabled = isInInterval(date);
        if (enabled) {
            select(date);
            notifyChanged(true);
        }
        if (onCalendarClickListener != null) onCalendarClickListener.onCalendarDateClick(index, enabled, date);
    }

    /** Selects the day (kept within the interval) and shows its month. */
    private void select(LocalDate date) {
        selected = date.isBefore(minDate) ? minDate : date.isAfter(maxDate) ? maxDate : date;
        month = selected.withDayOfMonth(1);
        invalidate();
    }

    private void notifyChanged(boolean isClick) {
        if (onCalendarChangedListener != null) onCalendarChangedListener.onCalendarDateChanged(new NDate(selected), isClick);
    }

    private boolean isInInterval(LocalDate date) {
        return !date.isBefore(minDate) && !date.isAfter(maxDate);
    }

    /** The Sunday on or before the first day of the shown month. */
    private LocalDate firstShownDay() {
        return month.minusDays(month.getDayOfWeek() % 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (6 * Util.dp2px(getContext(), 50)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LocalDate today = new LocalDate();
        LocalDate first = firstShownDay();
        for (int i = 0; i < 42; i++) {
            LocalDate date = first.plusDays(i);
            Rect rect = new Rect(i % 7 * getWidth() / 7, i / 7 * getHeight() / 6,
                    (i % 7 + 1) * getWidth() / 7, (i / 7 + 1) * getHeight() / 6);
            NDate nDate = new NDate(date);
            if (!isInInterval(date)) {
                painter.onDrawDisableDate(canvas, rect, nDate);
            } else if (date.getMonthOfYear() != month.getMonthOfYear()) {
                painter.onDrawNotCurrentMonth(canvas, rect, nDate);
            } else if (date.equals(today)) {
                painter.onDrawToday(canvas, rect, nDate, date.equals(selected));
            } else {
                painter.onDrawCurrentMonthOrWeek(canvas, rect, nDate, date.equals(selected));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
