/*
 * Seven public String fields, all null until callers assign them directly.
 */
package com.obrizo.vira.Models;

public class duty {
    public String userID,
            name,
            date,
            duty_date,
            des,
            type,
            timecount;
}
