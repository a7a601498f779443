/*
 * Single-method callback for a calendar date click, given an int index, an enabled flag and a
 * Joda-Time LocalDate.
 */
package com.necer.listener;

import org.joda.time.LocalDate;

public interface OnCalendarClickListener {
    void onCalendarDateClick(int index, boolean enabled, LocalDate date);
}
