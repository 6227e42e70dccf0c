package com.obrizo.vira.Models;

/**
 * One attendance row as the server lists it: entry date/time, exit date/time, type and the
 * position it was recorded at. Missing values arrive as the text "null".
 */
public class absentInfo {
    private String userid;
    private String date;
    private String time;
    private String outdate;
    private String outtime;
    private String type;
    private String lat;
    private String lon;

    /**
     * Values are stored as given, so a missing value stays the text "null" rather than Java null.
     * Argument order is entry date and time, then exit date and time.
     */
    public absentInfo(String userid, String date, String time, String outdate, String outtime, String type, String lat, String lon) {
        this.userid = userid;
        this.date = date;
        this.time = time;
        this.outdate = outdate;
        this.outtime = outtime;
        this.type = type;
        this.lat = lat;
        this.lon = lon;
    }

    public String getUserid() {
        return userid;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getOutdate() {
        return outdate;
    }

    public String getOuttime() {
        return outtime;
    }
}
