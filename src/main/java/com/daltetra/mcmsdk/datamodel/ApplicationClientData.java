/*
 * Plain holder for the host app's identity: ID, version, package, name, country and language
 * codes, plus the AlertVersionData to show for it. ExceptionData writes the ID, version and
 * package into its app element, and AlertVersionData.showAlert reads the version through the
 * Tracker singleton.
 */
package com.daltetra.mcmsdk.datamodel;

/**
 *
 * Encapsula y proporciona información sobre la aplicación en la que se ha cargado la librería del SDK del cliente
 *
 */
public class ApplicationClientData {

    private String mAppId;
    private String mAppVersion;
    private String mAppPackage;
    private String mAppName;
    /**
     * Only stored here; setting it shows nothing, because showAlert has to be called on it.
     */
    private AlertVersionData mAlertVersionData;
    /**
     * The field and its accessors keep the spelling "Contry", so renaming them changes the public
     * method names that callers use.
     */
    private String mContryCode;
    private String mLanguageCode;


    public String getmAppId() {
        return mAppId;
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmAppVersion() {
        return mAppVersion;
    }

    /**
     * AlertVersionData.showAlert compares this value with the alert's, part by part.
     */
    public void setmAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public String getmAppPackage() {
        return mAppPackage;
    }

    public void setmAppPackage(String mAppPackage) {
        this.mAppPackage = mAppPackage;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public AlertVersionData getmAlertVersionData() {
        return mAlertVersionData;
    }

    public void setmAlertVersionData(AlertVersionData mAlertVersionData) {
        this.mAlertVersionData = mAlertVersionData;
    }

    public String getmContryCode() {
        return mContryCode;
    }

    public void setmContryCode(String mContryCode) {
        this.mContryCode = mContryCode;
    }

    public String getmLanguageCode() {
        return mLanguageCode;
    }

    public void setmLanguageCode(String mLanguageCode) {
        this.mLanguageCode = mLanguageCode;
    }

}
