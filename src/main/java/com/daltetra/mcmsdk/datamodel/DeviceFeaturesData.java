/*
 * Holds the device's identifiers along with hardware and network details. For three identifiers
 * (device ID, MAC and UDID), the setter of the raw value also fills an MD5 and a SHA-1 form
 * through Utils. Separate setters let a caller replace a single hash on its own. The order of
 * calls therefore matters: a raw-value setter called after a hash setter overwrites that hash with
 * one derived from the raw value. The other fields are stored as given.
 */
package com.daltetra.mcmsdk.datamodel;

import com.daltetra.mcmsdk.utils.Utils;

/**
 *
 * Encapsula y proporciona información del dispositivo en el que se ha cargado la librería del SDK del cliente
 *
 */
public class DeviceFeaturesData {


    /**
     * Each raw identifier and its two hash fields stay in step only when they are set through the
     * raw-value setter.
     */
    private String mDeviceId;
    private String mDeviceIdMD5;
    private String mDeviceIdSHA1;

    private String mDeviceBrand;
    private String mDeviceManufacturer;
    private String mDeviceModel;
    private String mDeviceMAC;
    private String mDeviceMACSHA1;
    private String mDeviceMACMD5;
    private String mDeviceUDID;
    private String mDeviceUDIDSHA1;
    private String mDeviceUDIDMD5;


    private String mNetworkInterface;

    /**
     * MCC and MNC are stored as strings, with no check on their length or digits.
     */
    private String mMCC;

    private String mMNC;

    private String mSIMSerial;


    public String getmDeviceUDID() {
        return mDeviceUDID;
    }

    public void setmDeviceUDID(String mDeviceUDID) {
        this.mDeviceUDID = mDeviceUDID;
        // Utils.md5 and Utils.sha1 run on the value just stored, so both hashes follow the UDID
        // passed in this call.
        this.mDeviceUDIDMD5 = Utils.md5(this.mDeviceUDID);
        this.mDeviceUDIDSHA1 = Utils.sha1(this.mDeviceUDID);
    }

    public String getmDeviceBrand() {
        return mDeviceBrand;
    }

    public void setmDeviceBrand(String mDeviceBrand) {
        this.mDeviceBrand = mDeviceBrand;
    }

    public String getmDeviceManufacturer() {
        return mDeviceManufacturer;
    }

    public void setmDeviceManufacturer(String mDeviceManufacturer) {
        this.mDeviceManufacturer = mDeviceManufacturer;
    }

    public String getmDeviceModel() {
        return mDeviceModel;
    }

    public void setmDeviceModel(String mDeviceModel) {
        this.mDeviceModel = mDeviceModel;
    }

    public String getmDeviceUDIDSHA1() {
        return mDeviceUDIDSHA1;
    }

    /**
     * Sets only the SHA-1 field and leaves mDeviceUDID and the MD5 form as they were, so the three
     * can disagree until setmDeviceUDID runs again.
     */
    public void setmDeviceUDIDSHA1(String mDeviceUDIDSHA1) {
        this.mDeviceUDIDSHA1 = mDeviceUDIDSHA1;
    }

    public String getmDeviceUDIDMD5() {
        return mDeviceUDIDMD5;
    }

    public void setmDeviceUDIDMD5(String mDeviceUDIDMD5) {
        this.mDeviceUDIDMD5 = mDeviceUDIDMD5;
    }

    public String getmDeviceMAC() {
        return mDeviceMAC;
    }

    public void setmDeviceMAC(String mDeviceMAC) {
        this.mDeviceMAC = mDeviceMAC;
        // This follows the same pattern as setmDeviceUDID, with SHA-1 computed before MD5; the two
        // don't depend on each other, so the order has no effect.
        this.mDeviceMACSHA1 = Utils.sha1(this.mDeviceMAC);
        this.mDeviceMACMD5 = Utils.md5(this.mDeviceMAC);

    }

    public String getmDeviceMACSHA1() {
        return mDeviceMACSHA1;
    }

    public void setmDeviceMACSHA1(String mDeviceMACSHA1) {
        this.mDeviceMACSHA1 = mDeviceMACSHA1;
    }

    public String getmDeviceMACMD5() {
        return mDeviceMACMD5;
    }

    public void setmDeviceMACMD5(String mDeviceMACMD5) {
        this.mDeviceMACMD5 = mDeviceMACMD5;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
        // Every call with a new ID recomputes both hashes, replacing any values set earlier
        // through setmDeviceIdSHA1 or setmDeviceIdMD5.
        this.mDeviceIdSHA1 = Utils.sha1(this.mDeviceId);
        this.mDeviceIdMD5 = Utils.md5(this.mDeviceId);

    }

    public String getmDeviceIdMD5() {
        return mDeviceIdMD5;
    }

    public void setmDeviceIdMD5(String mDeviceIdMD5) {
        this.mDeviceIdMD5 = mDeviceIdMD5;
    }

    public String getmDeviceIdSHA1() {
        return mDeviceIdSHA1;
    }

    public void setmDeviceIdSHA1(String mDeviceIdSHA1) {
        this.mDeviceIdSHA1 = mDeviceIdSHA1;
    }

    public String getmSIMSerial() {
        return mSIMSerial;
    }

    public void setmSIMSerial(String simSerial) {
        this.mSIMSerial = simSerial;
    }

    public String getmNetworkInterface() {
        return mNetworkInterface;
    }

    public void setmNetworkInterface(String networkInterface) {
        this.mNetworkInterface = networkInterface;
    }

    public String getmMCC() {
        return mMCC;
    }

    public void setmMCC(String mMCC) {
        this.mMCC = mMCC;
    }

    public String getmMNC() {
        return mMNC;
    }

    public void setmMNC(String mMNC) {
        this.mMNC = mMNC;
    }

}
