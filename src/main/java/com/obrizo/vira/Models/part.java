/*
 * Pairs a part value with its part_name and optionally a userId, all as Strings with getters and
 * setters.
 */
package com.obrizo.vira.Models;

public class part {
    private String part;
    private String part_name;
    private String userId;

    /**
     * Leaves userId null; only the three-argument constructor or setUserId fills it.
     */
    public part(String part, String part_name) {
        this.part = part;
        this.part_name = part_name;
    }

    public part(String part, String part_name, String userId) {
        this.part = part;
        this.part_name = part_name;
        this.userId = userId;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
