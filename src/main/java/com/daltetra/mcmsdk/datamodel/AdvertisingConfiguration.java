/*
 * Plain holder for the ad settings: whether ads are on, plus transcoder, app configuration and app
 * ID strings. Each field has its own getter and setter with no checks, so the flag stays false and
 * the strings stay null until they are set.
 */
package com.daltetra.mcmsdk.datamodel;

/**
 *
 * Gestiona los datos de configuración asociados a la AdManager
 *
 */
public class AdvertisingConfiguration {
    /**
     * Holds the simple class name, "AdvertisingConfiguration".
     */
    public static final String TAG = AdvertisingConfiguration.class.getSimpleName();

    private boolean active;
    private String transcoder;
    private String configApp;
    private String appID;


    public boolean isActive() {
        return active;
    }

    public void setActive(boolean activeAdvertising) {
        this.active = activeAdvertising;
    }

    public String getTranscoder() {
        return transcoder;
    }

    public void setTranscoder(String transcoderAdvertising) {
        this.transcoder = transcoderAdvertising;
    }

    public String getConfigApp() {
        return configApp;
    }

    public void setConfigApp(String configAppAdvertising) {
        this.configApp = configAppAdvertising;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }
}
