/*
 * Plain holder for one push message: registration ID, tracking and notification IDs, message text,
 * and a link with a flag saying whether there is one. setContainsURL and setmURL don't depend on
 * each other, so a caller has to keep the flag and mURL consistent.
 */
package com.daltetra.mcmsdk.datamodel;

/**
 *
 * Almacena los datos recibidos en una notificación push de GCM
 *
 */
public class GCMData {
    private String mRegId;
    private String mTrackingId;
    private String mNotificationId;
    private String mMessage;
    /**
     * Stays false until set, whatever mURL holds.
     */
    private boolean containsURL;
    private String mURL;

    public String getRegId() {
        return mRegId;
    }

    public void setRegId(String mRegId) {
        this.mRegId = mRegId;
    }

    public String getmTrackingId() {
        return mTrackingId;
    }

    public void setmTrackingId(String mTrackingId) {
        this.mTrackingId = mTrackingId;
    }

    public String getmNotificationId() {
        return mNotificationId;
    }

    public void setmNotificationId(String mNotificationId) {
        this.mNotificationId = mNotificationId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public boolean isContainsURL() {
        return containsURL;
    }

    public void setContainsURL(boolean containsURL) {
        this.containsURL = containsURL;
    }

    public String getmURL() {
        return mURL;
    }

    public void setmURL(String mURL) {
        this.mURL = mURL;
    }
}
