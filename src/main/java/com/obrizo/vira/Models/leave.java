package com.obrizo.vira.Models;

/**
 * One leave entry of a work summary: its date and its length in minutes (as text).
 */
public class leave {
    private String date;
    private String count;

    /**
     * count is text and must be parsed before any arithmetic on minutes.
     */
    public leave(String date, String count) {
        this.date = date;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public String getCount() {
        return count;
    }
}
