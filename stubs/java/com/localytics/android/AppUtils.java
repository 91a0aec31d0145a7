// Stand-in for Localytics 2.x's AppUtils: the app's version name.
package com.localytics.android;

import android.content.Context;
import android.content.pm.PackageManager;

final class AppUtils {

	static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "unknown";
		}
	}
}
