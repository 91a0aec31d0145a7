/*
 * Plain holder for the operating system's platform, version, kernel, build and language strings,
 * each with its own getter and setter and no checks. ExceptionData writes all five into the os
 * element of its XML report.
 */
package com.daltetra.mcmsdk.datamodel;

/**
 *
 * Encapsula y proporciona información del sistema operativo en el que se ha cargado la librería del SDK del cliente
 *
 */
public class MobileSystemData {


    /**
     * Starts as "ANDROID", so the platform is filled even if setmOSPlatform is never called; the
     * other fields stay null until set.
     */
    private String mOSPlatform = "ANDROID";
    private String mOSVersion;
    private String mOSKernel;
    private String mOSBuild;
    private String mOSLanguage;


    public String getmOSPlatform() {
        return mOSPlatform;
    }

    public void setmOSPlatform(String mOSPlatform) {
        this.mOSPlatform = mOSPlatform;
    }

    public String getmOSVersion() {
        return mOSVersion;
    }

    public void setmOSVersion(String mOSVersion) {
        this.mOSVersion = mOSVersion;
    }

    public String getmOSKernel() {
        return mOSKernel;
    }

    public void setmOSKernel(String mOSKernel) {
        this.mOSKernel = mOSKernel;
    }

    public String getmOSBuild() {
        return mOSBuild;
    }

    public void setmOSBuild(String mOSBuild) {
        this.mOSBuild = mOSBuild;
    }

    public String getmOSLanguage() {
        return mOSLanguage;
    }

    public void setmOSLanguage(String mOSLanguage) {
        this.mOSLanguage = mOSLanguage;
    }
}
