package com.dalnetix.bcc.es.services.requests;

import android.content.Context;

import com.octo.android.robospice.request.SpiceRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Reverse geocoding of a point through Google's geocoding service; the answer is its JSON. The
 * URL is built from the point, after the given base (the service's own when it is empty).
 */
public class GeocodeRequest extends SpiceRequest<String> {

	private final String url;

	public GeocodeRequest(Context context, String baseUrl, double latitude, double longitude) {
		super(String.class);
		// Locale.US keeps the decimal point a dot, and %f writes six decimals, e.g. 40.5 becomes
		// 40.500000, never 40,500000.
		this.url = (baseUrl.length() > 0 ? baseUrl : "https://maps.googleapis.com/maps/api/geocode/json")
				+ String.format(Locale.US, "?latlng=%f,%f&sensor=true", latitude, longitude);
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return HttpUtil.body(connection);
		} finally {
			// Disconnects whether the body was read or reading threw.
			connection.disconnect();
		}
	}
}
