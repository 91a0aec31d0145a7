/*
 * Sends analytics to a Localytics session. Each tagged event gets attributes built from the time
 * of day, the app version and, for a logged-in user, profile values read from preferences,
 * followed by any caller pairs. The session uploads right after every tag.
 */
package com.dalnetix.bcc.es.analitycs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.localytics.android.LocalyticsSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public final class LocalyticsTracker {

	/**
	 * Sets customer data and id only for a logged-in user; otherwise the session is left
	 * unchanged.
	 */
	public static void addUserProfileAttributes(Context context, LocalyticsSession session) {
		
		if (User.isLoggedIn(context)) {
			session.setCustomerData("province", PreferencesHelper.getString(context, "axa_bcc_user_province"));
			session.setCustomerData("gender", PreferencesHelper.getString(context, "axa_bcc_user_gender"));
			session.setCustomerData("province_id", String.valueOf(PreferencesHelper.getInt(context, "axa_bcc_user_province_id")));
			session.setCustomerId(String.valueOf(PreferencesHelper.getInt(context, "axa_bcc_user_id")));
		}
	}
	
	public static void tagEventWithAttributes(Context context, LocalyticsSession session, String tag, List<? extends NameValuePair> attributes) {
		
		session.tagEvent(tag, buildEventAttributes(context, attributes));
		session.upload();
	}
	
	public static void tagEvent(Context context, LocalyticsSession session, String tag) {
		
		session.tagEvent(tag, buildEventAttributes(context, null));
		session.upload();
	}
	
	private static HashMap<String,String> buildEventAttributes(Context context, List<? extends NameValuePair> pairs) {
		
		HashMap<String,String> attrs = new HashMap<String,String>();
	
		// day
		String timeDayStr = "morning";
		final Calendar cal = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat("H", Locale.getDefault());
		// Pattern H yields the hour 0 to 23. Hours 6 to 12 are morning, 13 to 19 afternoon and all
		// others night, so hour 5 gives night.
		final int hour = Integer.parseInt(sdf.format(cal.getTime()));
		
		if (hour >= 6 && hour < 13) {
			timeDayStr = "morning";
		} else if (hour >= 13 && hour < 20) {
			timeDayStr = "afternoon";
		} else {
			timeDayStr = "night";
		}
		
		attrs.put("user_time_day", timeDayStr);
		// version
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String version = pInfo.versionName;
			attrs.put("system_version", "Android_" + version);
		} catch (final PackageManager.NameNotFoundException e) {
			// If the package is not found, system_version is simply left out of the attributes.
			e.printStackTrace();
		}
		
		// Blank or missing profile values get placeholders: gender becomes undefined, province
		// becomes none, a level of 0 is sent as "0", and an empty registration origin is reported
		// as form.
		if (User.isLoggedIn(context)) {
			attrs.put("user_gender", PreferencesHelper.getString(context, "axa_bcc_user_gender") != null && !PreferencesHelper.getString(context, "axa_bcc_user_gender").equals("") ? PreferencesHelper.getString(context, "axa_bcc_user_gender") : "undefined");
			attrs.put("user_province", PreferencesHelper.getString(context, "axa_bcc_user_province") != null && !PreferencesHelper.getString(context, "axa_bcc_user_province").equals("") ? PreferencesHelper.getString(context, "axa_bcc_user_province") : "none");
			attrs.put("user_level_id", String.valueOf(PreferencesHelper.getInt(context, "axa_bcc_user_level")) != null && PreferencesHelper.getInt(context, "axa_bcc_user_level") != 0? String.valueOf(PreferencesHelper.getInt(context, "axa_bcc_user_level")):  "0");
			attrs.put("user_registration_origin", PreferencesHelper.getString(context, "axa_bcc_user_reg_origin").equals("") ? "form" : PreferencesHelper.getString(context, "axa_bcc_user_reg_origin"));
			attrs.put("user_id", String.valueOf(PreferencesHelper.getInt(context, "axa_bcc_user_id")));
		}
		
		// Caller pairs are put last, so a pair with the same name replaces a computed attribute; a
		// null list adds nothing.
		if (pairs != null) {
			
			for (final NameValuePair p : pairs) {
				attrs.put(p.getName(), p.getValue());
			}
		}
		
		return attrs;
	}
}
