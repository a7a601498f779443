package com.necer.listener;

// Replacement of the NCalendar library's change listener, written from the app's callers.

import com.necer.entity.NDate;

/** Told when a Miui10Calendar's shown month or selected day changes. */
public interface OnCalendarChangedListener {

    /** The selected day, after a tap (isClick true) or a change of month (isClick false). */
    void onCalendarDateChanged(NDate date, boolean isClick);

    void onCalendarStateChanged(boolean isMonthState);
}
