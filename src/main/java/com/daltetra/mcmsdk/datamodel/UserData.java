package com.daltetra.mcmsdk.datamodel;

import android.content.Context;

import com.daltetra.mcmsdk.services.GPSService;

/**
 *
 * Encapsula y proporciona información sobre el usuario que tiene cargada la librería del SDK del cliente
 * También da soporte para conocer la geolocalización del usuario
 *
 */
public class UserData {

    //Privadas para el servicio
    private GPSService mGPSService;
    private Context mContext;
    private boolean mGPSActivate;

    //Valores devueltos por getLatitude y getLongitude
    private String mLatitude;
    private String mLongitude;

    private String mIPLocal;
    private String mUserAgent;




    /**
     * A GPSService is created at once with the given activation flag, so building this object
     * starts the location service.
     */
    public UserData(Context context, boolean activateGSP){
        this.mContext = context;
        this.mGPSActivate = activateGSP;
        mGPSService = new GPSService(this.mContext,this.mGPSActivate);
    }

    /**
     * Each call reads a fresh value from the current GPSService and caches it in the field.
     */
    public String getLatitude() {
        this.mLatitude = mGPSService.getLatitude();
        return mLatitude;
    }

    public String getLongitude() {
        this.mLongitude= mGPSService.getLongitude();
        return mLongitude;

    }

    /**
     * After this call the same service is still used by the getters until startTrackigLocation
     * replaces it.
     */
    public void stopTrackingLocation(){
        mGPSService.stopUsingGPS();
    }

    /**
     * Builds a new service instead of restarting the old one, then reads an initial position from
     * it.
     */
    public void startTrackigLocation(){
        this.mGPSService = new GPSService(this.mContext,this.mGPSActivate);
        this.mLatitude = this.mGPSService.getLatitude();
        this.mLongitude = this.mGPSService.getLongitude();
    }


    public String getmIPLocal() {
        return mIPLocal;
    }

    public void setmIPLocal(String mIPLocal) {
        this.mIPLocal = mIPLocal;
    }

    public String getmUserAgent() {
        return mUserAgent;
    }

    public void setmUserAgent(String mUserAgent) {
        this.mUserAgent = mUserAgent;
    }
}
