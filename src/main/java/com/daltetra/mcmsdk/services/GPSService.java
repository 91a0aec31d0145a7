package com.daltetra.mcmsdk.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.daltetra.mcmsdk.utils.Log;

public class GPSService extends Service implements LocationListener {
	public static final String TAG = GPSService.class.getSimpleName();

	private final Context mContext;
	private boolean mIsGPSEnabled = false;
	private boolean mIsNetworkEnabled = false;
	private boolean mCanGetLocation = false;
	private boolean mGPSActivate = false;
	private Location mLocation;
	private String mLatitude = "";
	private String mLongitude = "";
	// El tiempo entre actualizar la localización en milisegundos

	// 1 minuto
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;

	// Declarar un Location Manager
	private LocationManager mLocationManager;

	/**
	 * Only with gpsActivate true does construction start location updates; otherwise getLocation
	 * must be called explicitly.
	 */
	public GPSService(Context context, boolean gpsActivate) {
		this.mContext = context;
		this.mGPSActivate = gpsActivate;
		if(mGPSActivate){
			getLocation();
		}
	}

	public Location getLocation() {
		try {
			mLocationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

			// Recuperar el estado de los proveedores de GPS y de redes celulares
			mIsGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			mIsNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// With both providers off, the previous latitude and longitude are cleared to empty
			// strings.
			if (!mIsGPSEnabled && !mIsNetworkEnabled) {
				// Ninguno de los dos proveedores habilitados
				mCanGetLocation = false;
				mLatitude = "";
				mLongitude = "";
			} else {
				mCanGetLocation = true;
				/************** Si el proveedor de red está habilitado, se usa primero ******************************/
				if (mIsNetworkEnabled) {
					// Updates come at most once a minute and after a move of at least 10 metres.
					mLocationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MIN_TIME_BW_UPDATES,
							10,
							this);

					if (mLocationManager != null) {
						mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

						if (mLocation != null) {
							mLatitude = String.valueOf(mLocation.getLatitude());
							mLongitude = String.valueOf(mLocation.getLongitude());
						}
					}
				}
				/************** Si todavía no tenemos la propiedad location Y tenemos el estado de GPS, lo obtiene desde el GPS *******************/
				if (mIsGPSEnabled) {
					// GPS is only asked when the network provider gave no last known location.
					if (mLocation == null) {
						mLocationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER,
								MIN_TIME_BW_UPDATES,
								10,
								this);
						if (mLocationManager != null) {
							mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (mLocation != null) {
								mLatitude = String.valueOf(mLocation.getLatitude());
								mLongitude = String.valueOf(mLocation.getLongitude());

							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors, such as a missing location permission, are swallowed and the last stored
			// location is returned; no location can be had then.
			e.printStackTrace();
			mCanGetLocation = false;
		}

		return mLocation;
	}

	/**
	 * Parar la escucha de GPS
	 * Llamando a esto la función se detendrá utilizando el GPS en su aplicación
	 * */
	public void stopUsingGPS(){
		if(mLocationManager != null){
			// Must be called to stop the updates registered in getLocation, or this listener keeps
			// receiving them.
			mLocationManager.removeUpdates(GPSService.this);
		}
	}

	/**
	 * Función para conseguir la latitud
	 * */
	public String getLatitude(){
		// A known location overrides the cached string; with none the last value, possibly "", is
		// returned.
		if(mLocation != null){
			mLatitude = String.valueOf(mLocation.getLatitude());
		}
		return mLatitude;
	}

	/**
	 * Función para conseguir la longitud
	 * */
	public String getLongitude(){
		if(mLocation != null){
			mLongitude = String.valueOf(mLocation.getLongitude());
		}
		return mLongitude;
	}

	/**
	 * Función para comprobar si se puede obtener la posición
	 * */
	public boolean canGetLocation() {
		return mCanGetLocation;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {

		mLocation = location;

		//Actualiza los valores Latitud y Longitud
		mLatitude = String.valueOf(mLocation.getLatitude());
		mLongitude = String.valueOf(mLocation.getLongitude());

		Log.d(TAG, "onLocationChanged Latitude: " + mLatitude + " Longitude " + mLongitude);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Cuando un proveedor se deshabilita
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Cuando un proveedor se habilita
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Cuando el estado del proveedor cambia
	}

}
