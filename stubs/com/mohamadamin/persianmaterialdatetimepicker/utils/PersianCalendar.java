// Stands in for PersianCalendar of the persian material date-time picker library
// (com.mohamadamin.persianmaterialdatetimepicker), which no registry serves.
// A small replacement: today's Persian date, converted by com.obrizo.vira.App.ChangDate.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import com.obrizo.vira.App.ChangDate;

import java.util.Calendar;

/**
 * A fixed date with no setters, unlike the library's class, which extends GregorianCalendar.
 */
public class PersianCalendar {

    private final int persianYear, persianMonth, persianDay;

    public PersianCalendar() {
        Calendar now = Calendar.getInstance();
        ChangDate changDate = new ChangDate();
        changDate.GregorianToPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        persianYear = changDate.getYear();
        persianMonth = changDate.getMonth() - 1;
        persianDay = changDate.getDay();
    }

    public int getPersianYear() {
        return persianYear;
    }

    /** 0-based month (Farvardin = 0), as the callers expect: they add 1. */
    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }
}
