// Stand-in for Google Play services' fused location provider: it hands on to Android's
// LocationManager (GPS with high accuracy, the network provider otherwise), so a fix from the
// device, or one set on Robolectric's location shadow, reaches the listener.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

	private final Map<LocationListener, android.location.LocationListener> registered =
			new HashMap<LocationListener, android.location.LocationListener>();

	FusedLocationProviderApi() {
	}

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public synchronized void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		removeLocationUpdates(client, listener);
		android.location.LocationListener platform = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// As with Play services, a client's updates end with its connection.
				if (client.isConnected()) {
					listener.onLocationChanged(location);
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		// The fastest interval is the platform's minimum time and getInterval() is ignored; Play
		// services honours both.
		manager(client).requestLocationUpdates(provider, request.getFastestInterval(), 0f, platform,
				Looper.getMainLooper());
		registered.put(listener, platform);
	}

	public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener platform = registered.remove(listener);
		if (platform != null) {
			manager(client).removeUpdates(platform);
		}
	}
}
