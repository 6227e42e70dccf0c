// Stands in for PersianCalendar of the Persian date picker library (ir.hamsaa.persiandatepicker),
// which no registry serves. A small replacement: a Persian date (1-based month), today by default;
// the Gregorian side goes through com.obrizo.vira.App.ChangDate.
package ir.hamsaa.persiandatepicker.util;

import com.obrizo.vira.App.ChangDate;

import java.util.Calendar;

/**
 * A plain holder of three numbers; the library's class extends GregorianCalendar.
 */
public class PersianCalendar {

    private int persianYear, persianMonth, persianDay;

    public PersianCalendar() {
        Calendar now = Calendar.getInstance();
        ChangDate changDate = new ChangDate();
        changDate.GregorianToPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        setPersianDate(changDate.getYear(), changDate.getMonth(), changDate.getDay());
    }

    public void setPersianDate(int year, int month, int day) {
        persianYear = year;
        persianMonth = month;
        persianDay = day;
    }

    public int getPersianYear() {
        return persianYear;
    }

    /** 1-based month (Farvardin = 1). */
    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }
}
