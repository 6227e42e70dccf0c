/*
 * Holds one person's details: the int semat and code, a name, an image string, a post name, start
 * and end times, and first-enter and last-exit times, each with a getter and a setter. Four
 * argument constructors fill different subsets, and anything not passed keeps its field default.
 */
package com.obrizo.vira.Models;

public class user {

    private int semat;
    private String name;
    private int code;

    private String image;

    /**
     * This field, lastExistTime and postName start as empty strings, so reading them unset gives
     * "" rather than null. Name, image, startTime and endTime have no initializer and read as null
     * when unset.
     */
    private String firstEnterTime = "";
    private String lastExistTime = "";

    private String postName = "";

    private String startTime;

    private String endTime;

    /**
     * Leaves both ints at 0 and name, image, startTime and endTime null.
     */
    public user() {
    }

    public user(int semat, String name, int code, String image) {
        this.semat = semat;
        this.name = name;
        this.code = code;
        this.image = image;
    }

    /**
     * The number of trailing strings decides their meaning: one is the post name, two are start
     * and end time, and three are post name, then start and end time.
     */
    public user(int semat, String name, int code, String image, String post_name) {
        this.semat = semat;
        this.name = name;
        this.code = code;
        this.image = image;
        this.postName = post_name;
    }

    /**
     * postName keeps its empty default here.
     */
    public user(int semat, String name, int code, String image, String startTime,String endTime) {
        this.semat = semat;
        this.name = name;
        this.code = code;
        this.image = image;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public user(int semat, String name, int code, String image, String post_name,String startTime,String endTime) {
        this.semat = semat;
        this.name = name;
        this.code = code;
        this.image = image;
        this.postName = post_name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getSemat() {
        return semat;
    }

    public void setSemat(int semat) {
        this.semat = semat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }




    public String getFirstEnterTime() {
        return firstEnterTime;
    }

    public void setFirstEnterTime(String firstEnterTime) {
        this.firstEnterTime = firstEnterTime;
    }

    public String getLastExistTime() {
        return lastExistTime;
    }

    public void setLastExistTime(String lastExistTime) {
        this.lastExistTime = lastExistTime;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
