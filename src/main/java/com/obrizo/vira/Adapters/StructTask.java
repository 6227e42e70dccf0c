/*
 * Holds a user's avatar, name, unread value and ID, all as strings.
 */
package com.obrizo.vira.Adapters;

public class StructTask {
    public String userAvatar;
    public String userName;
    public String userUnRead;
    public String userID;
}
