package com.dalnetix.bcc.es.services.requests;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POSTs to the app's server.
 */
public final class HttpUtil {

	/** POSTs the parameters as a form and returns the body of the answer. */
	public static String post(String url, List<? extends NameValuePair> params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 15 s to connect and 30 s to read; either timeout throws an IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			// The form must be fully written before the response code is asked for.
			out.close();
			// Any 4xx or 5xx answer becomes an IOException, so postJson returns null for it.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			return body(connection);
		} finally {
			connection.disconnect();
		}
	}

	/** The body of the connection's answer, as text. */
	static String body(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read returns -1 only at the end of the stream.
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		// Decoded as UTF-8 whatever charset the server declares.
		return body.toString("UTF-8");
	}

	/**
	 * POSTs the parameters and parses the answer as JSON; null when the server can't be reached or
	 * does not answer JSON. The flag is passed as false by every caller and changes nothing.
	 */
	public static JSONObject postJson(String url, List<NameValuePair> params, boolean flag) {
		try {
			// A failed request and a body that is not a JSON object both end as null.
			return new JSONObject(post(url, params));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}
}
