/*
 * Holds one message between a sender and a receiver, carrying either text or an in-memory Bitmap,
 * plus a timestamp, a status int, a result string and several list positions and flags that
 * callers set. Nearly every member is a plain getter or setter. The exceptions are getSentAt,
 * getDate and isSent, which all derive their answer from the sentAt string, read as a date and a
 * time joined by a space. getDate falls back to the date assembled by setDate while sentAt is
 * null, so a message without sentAt can still report a day.
 */
package com.obrizo.vira.Models;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Locale;

public class Message {
    private int id;

    private int state;
    private String userId;
    private String sent_by;
    private String received_by;
    private String message;
    private String image_url;
    private String sentAt;
    private String date;
    private String senderName;
    private boolean isSent = false;


    private boolean failed;
    private String result;

    private String sendingTime;
    private int positionInList;
    private int positionInMain;
    private int positionInWated;
    private boolean waited;

    /**
     * Stays null unless the Bitmap constructor or setImageBitmap supplies one. That constructor
     * leaves message null, so a message starts with either text or an image, not both.
     */
    private Bitmap imageBitmap = null;


    public Message() {
    }

    public Message(String userId, String sent_by, String received_by, String message, boolean isSent) {
        this.userId = userId;
        this.sent_by = sent_by;
        this.received_by = received_by;
        this.message = message;
        this.isSent = isSent;
    }


    public Message(String userId, String sent_by, String received_by, Bitmap imageBitmap, boolean isSent) {
        this.imageBitmap = imageBitmap;
        this.userId = userId;
        this.sent_by = sent_by;
        this.received_by = received_by;
        this.isSent = isSent;
    }

    /**
     * Leaves userId null, unlike the five-argument constructors.
     */
    public Message(String sent_by, String received_by, String message, boolean isSent) {
        this.sent_by = sent_by;
        this.received_by = received_by;
        this.message = message;
        this.isSent = isSent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSent_by() {
        return sent_by;
    }

    public void setSent_by(String sent_by) {
        this.sent_by = sent_by;
    }

    public String getReceived_by() {
        return received_by;
    }

    public void setReceived_by(String received_by) {
        this.received_by = received_by;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSentAt() {
        // Returns the second space-separated token, so "<day> 14:30:00" gives "14:30:00". A null
        // sentAt throws NullPointerException, and a value without a space throws
        // ArrayIndexOutOfBoundsException.
        return sentAt.split(" ")[1];
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }


    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isSent() {
        // Reads only sentAt and is true when it is non-null and non-empty. The isSent field
        // written by the constructors and setSent does not affect the result.
        return sentAt != null && !TextUtils.isEmpty(sentAt) ? true : false;
    }

    public void setSent(boolean sent) {
        isSent = sent;

    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }


    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }


    public int getPositionInMain() {
        return positionInMain;
    }

    public void setPositionInMain(int positionInMain) {
        this.positionInMain = positionInMain;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isWaited() {
        return waited;
    }

    public void setWaited(boolean waited) {
        this.waited = waited;
    }

    public int getPositionInWated() {
        return positionInWated;
    }

    public void setPositionInWated(int positionInWated) {
        this.positionInWated = positionInWated;
    }

    public String getSendingTime() {
        return sendingTime;
    }

    public void setSendingTime(String sendingTime) {
        this.sendingTime = sendingTime;
    }


    public String getDate() {
        // Returns the text before the first space of sentAt, so "<day> 14:30:00" gives "<day>". An
        // empty sentAt gives "" rather than the fallback, because only null switches to the date
        // field, which is itself null until setDate runs.
        if (sentAt != null) {
            return sentAt.split(" ")[0];
        } else {
            return date;
        }

    }

    /**
     * Zero-pads month and day to two Latin digits whatever the device locale, e.g. (2020, 1, 5)
     * gives "2020-01-05" as the server writes it. The year is not padded, and no range is checked.
     */
    public void setDate(int year, int month, int day) {
        String monthString = String.format(Locale.US, "%02d", month);
        String dayString = String.format(Locale.US, "%02d", day);
        this.date = year + "-" + monthString + "-" + dayString;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
