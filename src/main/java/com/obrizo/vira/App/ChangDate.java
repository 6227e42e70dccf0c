package com.obrizo.vira.App;

/**
 * The app's one Persian (Solar Hijri) <-> Gregorian converter. Call PersianToGregorian or
 * GregorianToPersian, then read the converted date from getYear()/getMonth()/getDay()
 * (months 1-12).
 * <p>
 * Persian months 1-6 have 31 days, 7-11 have 30 and month 12 has 29, or 30 in a leap year.
 * A Persian year is leap when its remainder mod 33 is one of LEAP_REMAINDERS; this 33-year
 * rule gives the official calendar for the years 1210-1634 (so 1921-2255 Gregorian).
 */
public class ChangDate {

    private static final int[] LEAP_REMAINDERS = {1, 5, 9, 13, 17, 22, 26, 30};

    /**
     * Day number (see gregorianDays) of 1 Farvardin 1 under the 33-year rule, fixed so that
     * 1 Farvardin 1403 falls on 20 March 2024.
     */
    private static final long PERSIAN_EPOCH = gregorianDays(2024, 3, 20) - nowruzOffset(1403);

    private int year;
    private int month;
    private int day;

    public ChangDate() {
    }

    public void PersianToGregorian(int y, int m, int d) {
        // Months 1-6 have 31 days, so month 7 starts at day 186 of the year. For example, 1403/1/1
        // gives n = gregorianDays(2024, 3, 20).
        long n = PERSIAN_EPOCH + nowruzOffset(y) + (m <= 6 ? (m - 1) * 31 : 186 + (m - 7) * 30) + d - 1;
        // Gregorian year: estimate, then correct by whole years.
        int gy = (int) (n / 365.2425) + 1;
        while (gregorianDays(gy, 1, 1) > n) gy--;
        while (gregorianDays(gy + 1, 1, 1) <= n) gy++;
        int gm = 1;
        while (gm < 12 && gregorianDays(gy, gm + 1, 1) <= n) gm++;
        year = gy;
        month = gm;
        day = (int) (n - gregorianDays(gy, gm, 1)) + 1;
    }

    public void GregorianToPersian(int y, int m, int d) {
        long n = gregorianDays(y, m, d);
        // Nowruz falls on 19-22 March, so the Persian year is y - 621 from it on, y - 622 before.
        int py = y - 621;
        while (PERSIAN_EPOCH + nowruzOffset(py) > n) py--;
        int dayOfYear = (int) (n - PERSIAN_EPOCH - nowruzOffset(py));
        year = py;
        // Day 185 of the year is month 6, day 31. Day 186 is month 7, day 1.
        if (dayOfYear < 186) {
            month = dayOfYear / 31 + 1;
            day = dayOfYear % 31 + 1;
        } else {
            month = (dayOfYear - 186) / 30 + 7;
            day = (dayOfYear - 186) % 30 + 1;
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Days from 1 Farvardin of year 1 to 1 Farvardin of year y (y >= 1). */
    private static long nowruzOffset(int y) {
        int before = y - 1;
        // Worked example for y = 1403: before = 1402, giving 42 full cycles and 336 leaps. 1402 %
        // 33 = 16, so the remainders 1, 5, 9 and 13 add 4, for 340 leaps in all.
        int leaps = 8 * (before / 33);
        for (int r : LEAP_REMAINDERS) {
            if (r <= before % 33) leaps++;
        }
        return 365L * before + leaps;
    }

    /** Days from 1 January of year 1 (proleptic Gregorian) to the given date. */
    private static long gregorianDays(int y, int m, int d) {
        int before = y - 1;
        // This counts the leap days in the years 1 to y-1.
        long n = 365L * before + before / 4 - before / 100 + before / 400;
        boolean leap = (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // This adds the m-1 whole months before m, using this year's February length.
        for (int i = 0; i < m - 1; i++) n += monthDays[i];
        return n + d - 1;
    }
}
