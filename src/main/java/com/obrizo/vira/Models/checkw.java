/*
 * Holds one record of twelve values, all passed through the single constructor. The numeric values
 * are ID, post, type, leave_done and type_leave; the strings are userid, date, time, name,
 * timecount, leaveDate and desc. Most fields have a getter and a setter, but post and leave_done
 * have only getters, so they are fixed once constructed.
 */
package com.obrizo.vira.Models;

public class checkw {
    private int ID;
    private String userid;
    private String date;
    private String time;
    private String name;
    private int post;
    private int type;
    private String timecount;
    private String leaveDate;
    private int leave_done;
    private int type_leave;
    private  String desc;
    /**
     * Arguments are positional and seven of them are Strings, so swapping two, such as timecount
     * and leaveDate, still compiles and silently stores each value in the other's field.
     */
    public checkw(int ID, String userid, String date, String time, String name, int post, int type, String timecount,String leaveDate, int leave_done, int type_leave, String desc) {
        this.ID = ID;
        this.userid = userid;
        this.date = date;
        this.time = time;
        this.name = name;
        this.post = post;
        this.type = type;
        this.timecount = timecount;
        this.leaveDate=leaveDate;
        this.leave_done = leave_done;
        this.type_leave = type_leave;
        this.desc = desc;
    }

    public int getPost() {
        return post;
    }

    public int getID() {
        return ID;
    }

    public void setID(String ID) {
        // Parses the text with Integer.parseInt, so "42" stores 42, while null, "" or " 42" throw
        // NumberFormatException and leave ID unchanged.
        this.ID = Integer.parseInt(ID);
    }

    public int getleave_done() {return leave_done; }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_leave(int type_leave) {
        this.type_leave = type_leave;
    }

    public int getType_leave() {
        return type_leave;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getTimecount() {
        return timecount;
    }

    public void setTimecount(String timecount) {
        this.timecount = timecount;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }
}
