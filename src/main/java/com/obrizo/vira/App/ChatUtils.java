package com.obrizo.vira.App;

/**
 * Per-contact chat counters kept in G.preferences: the number of unread messages from a user
 * ("unread_" + userId) and whether that chat has a message-state change not yet shown
 * ("messageState_" + userId).
 */
public class ChatUtils {

    public int getUserUnReadMessage(String userId) {
        // A user with nothing stored counts as 0 unread.
        return G.preferences.getInt("unread_" + userId, 0);
    }

    public void setUnReadMessage(String userId, int count) {
        // apply() updates the in-memory preferences at once, so the next read in this process sees
        // the new count.
        G.preferences.edit().putInt("unread_" + userId, count).apply();
    }

    public void updateMessageState(String userId, boolean changed) {
        G.preferences.edit().putBoolean("messageState_" + userId, changed).apply();
    }
}
