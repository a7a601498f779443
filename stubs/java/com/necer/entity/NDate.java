package com.necer.entity;

// Replacement of the NCalendar library's date entity, written from the app's callers: a day of the calendar.

import org.joda.time.LocalDate;

/** A day shown or chosen in a Miui10Calendar. */
public class NDate {

    public LocalDate localDate;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }
}
