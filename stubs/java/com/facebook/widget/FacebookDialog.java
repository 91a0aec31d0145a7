// Stand-in for the Facebook SDK 3.x (a sign-in and sharing service that can't be had here): the native share dialog, started as an
// ACTION_SEND to the Facebook app with the link.
package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookDialog {

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {

		private final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static class ShareDialogBuilder {

		private final Activity activity;
		private String link;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, link);
		}
	}

	private static final int REQUEST_CODE = 0xface;

	private final Activity activity;
	private final String link;

	FacebookDialog(Activity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	public PendingCall present() {
		// Throws ActivityNotFoundException without the Facebook app; the SDK uses its native
		// protocol instead.
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.setPackage("com.facebook.katana").putExtra(Intent.EXTRA_TEXT, link);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return new PendingCall(REQUEST_CODE);
	}
}
