package com.obrizo.vira.App;

import com.obrizo.vira.CalendarTool;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Persian <-> Gregorian conversion (ChangDate, and CalendarTool on top of it) on known dates. */
public class ChangDateTest {

    /** Persian y-m-d, Gregorian y-m-d: new years, leap-year ends (Esfand 30), a Gregorian 29 February. */
    private static final int[][] KNOWN = {
            {1403, 1, 1, 2024, 3, 20},
            {1399, 12, 30, 2021, 3, 20},
            {1400, 1, 1, 2021, 3, 21},
            {1402, 12, 29, 2024, 3, 19},
            {1403, 12, 30, 2025, 3, 20},
            {1403, 7, 1, 2024, 9, 22},
            {1378, 12, 10, 2000, 2, 29},
            {1357, 11, 22, 1979, 2, 11},
    };

    @Test
    public void knownDatesConvertBothWays() {
        ChangDate date = new ChangDate();
        for (int[] k : KNOWN) {
            date.PersianToGregorian(k[0], k[1], k[2]);
            assertEquals(k[3] + "-" + k[4] + "-" + k[5], date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
            date.GregorianToPersian(k[3], k[4], k[5]);
            assertEquals(k[0] + "-" + k[1] + "-" + k[2], date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
        }
        CalendarTool tool = new CalendarTool();
        tool.setIranianDate("1399-12-30");
        assertEquals("2021/03/20", tool.getGregorianDate());
        tool.setIranianDate("1403-1-1");
        assertEquals("2024/03/20", tool.getGregorianDate());
    }
}
