/*
 * Keeps a queue of chat messages as one JSON array string in the private "Prefs" preferences. Each
 * read parses the whole array into Message objects, and each write turns the whole list back into
 * JSON and replaces the stored string. Every public method locks on the class object, so separate
 * instances in the same process wait for one another. The add and clear methods read, change and
 * write the list while holding that lock. Messages are matched by sendingTime, and a null
 * sendingTime matches only null.
 */
package com.obrizo.vira.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrizo.vira.Models.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of chat messages not yet accepted by the server, kept in the "Prefs" preferences as
 * a JSON array under "waitingMessages". A message's key is its sendingTime.
 */
public class PreferenceUtils {

    private static final String KEY = "waitingMessages";

    private final SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    /** The queued messages, oldest first; empty when none. */
    public List<Message> getWatingMessages() {
        // The lock is on the class rather than the instance, because callers each create their own
        // PreferenceUtils over the same stored string.
        synchronized (PreferenceUtils.class) {
            List<Message> messages = new ArrayList<>();
            try {
                // The "[]" default turns a missing key into an empty list.
                JSONArray array = new JSONArray(preferences.getString(KEY, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    messages.add(fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // A bad entry ends the loop, so the entries parsed before it are still returned
                // and the ones after it are lost.
                e.printStackTrace();
            }
            return messages;
        }
    }

    /** Replaces the whole queue with messages. */
    public void addMessagesToWaitingQueue(List<Message> messages) {
        synchronized (PreferenceUtils.class) {
            // Passing an empty list stores "[]".
            save(messages);
        }
    }

    /** Appends message, or replaces the queued one with the same sendingTime. */
    public void addMessageToWaitingQueue(Message message) {
        synchronized (PreferenceUtils.class) {
            List<Message> messages = getWatingMessages();
            boolean replaced = false;
            // The loop goes on after a match, so every queued entry with this key is replaced by
            // the same message.
            for (int i = 0; i < messages.size(); i++) {
                if (sameKey(messages.get(i), message.getSendingTime())) {
                    messages.set(i, message);
                    replaced = true;
                }
            }
            // A new key goes on the end, which keeps the list oldest first.
            if (!replaced) messages.add(message);
            save(messages);
        }
    }

    /** Drops the queued messages with this sendingTime. */
    public void clearMessagesFromWaitingQueue(String sendingTime) {
        synchronized (PreferenceUtils.class) {
            List<Message> messages = getWatingMessages();
            List<Message> kept = new ArrayList<>();
            for (Message message : messages) {
                if (!sameKey(message, sendingTime)) kept.add(message);
            }
            // Writes only when at least one entry was dropped.
            if (kept.size() != messages.size()) save(kept);
        }
    }

    private static boolean sameKey(Message message, String sendingTime) {
        return message.getSendingTime() == null ? sendingTime == null : message.getSendingTime().equals(sendingTime);
    }

    private void save(List<Message> messages) {
        JSONArray array = new JSONArray();
        try {
            for (Message message : messages) {
                JSONObject object = new JSONObject();
                // A null passed to put leaves the key out, and text() later reads the missing key
                // back as null.
                object.put("userId", message.getUserId());
                object.put("sent_by", message.getSent_by());
                object.put("received_by", message.getReceived_by());
                object.put("message", message.getMessage());
                object.put("image_url", message.getImage_url());
                object.put("senderName", message.getSenderName());
                object.put("state", message.getState());
                object.put("sendingTime", message.getSendingTime());
                object.put("date", message.getDate());
                array.put(object);
            }
        } catch (JSONException e) {
            // The entries built before the failure are still written by the next line.
            e.printStackTrace();
        }
        // apply() updates the in-memory preferences at once, so the next read in this process sees
        // the new list before it reaches disk.
        preferences.edit().putString(KEY, array.toString()).apply();
    }

    private static Message fromJson(JSONObject object) throws JSONException {
        Message message = new Message();
        message.setUserId(text(object, "userId"));
        message.setSent_by(text(object, "sent_by"));
        message.setReceived_by(text(object, "received_by"));
        message.setMessage(text(object, "message"));
        message.setImage_url(text(object, "image_url"));
        message.setSenderName(text(object, "senderName"));
        // optInt gives 0 when "state" is missing.
        message.setState(object.optInt("state"));
        message.setSendingTime(text(object, "sendingTime"));
        // date is "Y-MM-DD" (Message.setDate's format)
        String date = text(object, "date");
        if (date != null) {
            // For example "1403-01-05" gives 1403, 1 and 5. Any other number of parts leaves the
            // date unset.
            String[] parts = date.split("-");
            if (parts.length == 3) {
                try {
                    message.setDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return message;
    }

    private static String text(JSONObject object, String key) throws JSONException {
        // isNull is true both for a JSON null and for a missing key. getString returns a numeric
        // value as text.
        return object.isNull(key) ? null : object.getString(key);
    }
}
