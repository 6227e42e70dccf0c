package com.obrizo.vira.Models;

/**
 * One mission (duty) entry of a work summary: its date and its length in minutes (as text).
 */
public class mamuriat {
    private String date;
    private String count;

    public mamuriat(String date, String count) {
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
