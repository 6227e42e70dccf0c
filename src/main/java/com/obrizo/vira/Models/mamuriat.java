package com.obrizo.vira.Models;

/**
 * One mission (duty) entry of a work summary: its date and its length in minutes (as text), as
 * a leave entry holds them.
 */
public class mamuriat extends leave {

    /**
     * Passes both values to leave unchanged; this type adds no fields.
     */
    public mamuriat(String date, String count) {
        super(date, count);
    }
}
