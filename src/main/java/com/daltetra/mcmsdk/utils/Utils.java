/*
 * Stateless static helpers. The resource readers look each key up by name in the app's own package
 * and fall back to the given default when no such resource exists. Several device lookups return
 * an empty string where their system source gives nothing, and the digest and JSON helpers log or
 * swallow failures instead of throwing them.
 */
package com.daltetra.mcmsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.daltetra.mcmsdk.controllers.Tracker;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's helpers: settings read from the app's resources by name (with defaults), device data,
 * digests, the network check and JSON helpers.
 */
public final class Utils {

	/**
	 * Returns 0 when the app defines no resource of that name and type; the readers below test for
	 * that 0.
	 */
	public static int getResourceIdentifier(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		int id = getResourceIdentifier(context, key, "bool");
		return id != 0 ? context.getResources().getBoolean(id) : defaultValue;
	}

	public static String getString(Context context, String key, String defaultValue) {
		int id = getResourceIdentifier(context, key, "string");
		return id != 0 ? context.getString(id) : defaultValue;
	}

	public static int getInteger(Context context, String key, int defaultValue) {
		int id = getResourceIdentifier(context, key, "integer");
		return id != 0 ? context.getResources().getInteger(id) : defaultValue;
	}

	/** The array of this name; an array of one empty string when there is none. */
	public static String[] getStringArray(Context context, String key) {
		int id = getResourceIdentifier(context, key, "array");
		String[] array = id != 0 ? context.getResources().getStringArray(id) : null;
		// A missing resource and an empty array both give the one-empty-string array, so callers
		// can always read index 0.
		return array != null && array.length > 0 ? array : new String[] { "" };
	}

	public static String getApplicationName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// String.valueOf turns a null address from the connection info into the text "null", not
		// an empty string.
		return wifi == null || wifi.getConnectionInfo() == null ? "" : String.valueOf(wifi.getConnectionInfo().getMacAddress());
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The network operator string starts with the 3-digit country code, and the rest is the
	 * network code. For "21407", getMCC gives "214" and getMNC gives "07"; a 3-character operator
	 * gives an MNC of "".
	 */
	private static String operator(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony == null ? null : telephony.getNetworkOperator();
		return operator == null ? "" : operator;
	}

	public static String getMCC(Context context) {
		String operator = operator(context);
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public static String getMNC(Context context) {
		String operator = operator(context);
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	/** The first non-loopback IPv4 address of this device, or "". */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// A 4-byte address is IPv4. Interfaces and addresses are checked in the order
					// the system lists them, and any failure is logged and yields "".
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
		return "";
	}

	public static String getUA() {
		String agent = System.getProperty("http.agent");
		return agent == null ? "" : agent;
	}

	private static String digest(String algorithm, String text, int length) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes("UTF-8"));
			// BigInteger drops leading zero bytes, so the hex is padded on the left: an MD5 digest
			// starting 0x0a prints 31 digits and gets one 0 added. An unknown algorithm or
			// encoding gives "".
			String hex = new BigInteger(1, bytes).toString(16);
			while (hex.length() < length) {
				hex = "0" + hex;
			}
			return hex;
		} catch (Exception e) {
			return "";
		}
	}

	/** The MD5 of the text ("null" for null), as 32 hex digits. */
	public static String md5(String text) {
		return digest("MD5", text, 32);
	}

	/** The SHA-1 of the text ("null" for null), as 40 hex digits. */
	public static String sha1(String text) {
		return digest("SHA-1", text, 40);
	}

	public static boolean hasNetworkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// True only when there is an active network that reports itself connected; a missing
		// connectivity service counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Only the size bits of screenLayout are compared, so large and extra-large screens both count
	 * as tablets.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The parameters sent with a custom status: the app, the status and the session's time. */
	public static JSONObject createJsonParams(Tracker tracker, long runningSecs, String status, boolean isFirstRun) {
		// A failing put is logged, and the object comes back with the keys added before the
		// failure.
		JSONObject json = new JSONObject();
		try {
			json.put("appId", tracker.getmApplication().getmAppId());
			json.put("appVersion", tracker.getmApplication().getmAppVersion());
			json.put("status", status);
			json.put("runningSecs", runningSecs);
			json.put("isFirstRun", isFirstRun);
		} catch (JSONException e) {
			Log.e(e.getMessage());
		}
		return json;
	}

	/** The first object with the second's keys added, which win on a clash. */
	public static JSONObject mergeJSONs(JSONObject first, JSONObject second) {
		try {
			// Changes and returns first itself and leaves second unchanged; if a put fails midway,
			// the keys merged before it stay.
			for (Iterator<String> keys = second.keys(); keys.hasNext();) {
				String key = keys.next();
				first.put(key, second.get(key));
			}
		} catch (JSONException e) {
			Log.e(e.getMessage());
		}
		return first;
	}
}
