package com.obrizo.vira;

import com.obrizo.vira.App.ChangDate;

/**
 * Turns a Persian date "yyyy-M-d" (month and day with or without a leading zero) into the
 * Gregorian "yyyy/MM/dd" that G.GetDayDeff reads; the arithmetic is ChangDate's.
 */
public class CalendarTool {

    private final ChangDate changDate = new ChangDate();

    public void setIranianDate(String date) {
        // "1403-1-5" and "1403-01-05" both parse. Any other separator throws NumberFormatException
        // or ArrayIndexOutOfBoundsException.
        String[] parts = date.trim().split("-");
        changDate.PersianToGregorian(Integer.parseInt(parts[0].trim()),
                Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }

    public String getGregorianDate() {
        // Month and day are padded to two digits to match "yyyy/MM/dd". The year is not padded.
        return changDate.getYear() + "/" + twoDigits(changDate.getMonth()) + "/" + twoDigits(changDate.getDay());
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : "" + n;
    }
}
