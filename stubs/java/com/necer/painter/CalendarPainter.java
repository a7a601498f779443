package com.necer.painter;

// Replacement of the NCalendar library's painter interface, written from the app's callers.

import android.graphics.Canvas;
import android.graphics.Rect;

import com.necer.entity.NDate;

/** Draws one day of a Miui10Calendar in its cell rect; the calendar calls exactly one method per day. */
public interface CalendarPainter {

    void onDrawToday(Canvas canvas, Rect rect, NDate date, boolean isSelect);

    /** A day of the shown month that is not today. */
    void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate date, boolean isSelect);

    /** A day of the previous or next month, shown to fill the grid. */
    void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate date);

    /** A day outside the calendar's date interval. */
    void onDrawDisableDate(Canvas canvas, Rect rect, NDate date);
}
