// Stand-in for Google+'s PlusShare: builds the share intent (a plain ACTION_SEND of the text and
// the link).
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds a send intent for the Google+ app, appending the link to the text rather than putting it
 * in Play services' separate extra.
 */
public final class PlusShare {

	public static final class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private String text = "";
		private Uri contentUrl;

		public Builder(Context context) {
			intent.setPackage("com.google.android.apps.plus");
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = String.valueOf(text);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			this.contentUrl = uri;
			return this;
		}

		public Intent getIntent() {
			intent.putExtra(Intent.EXTRA_TEXT, contentUrl == null ? text : text + " " + contentUrl);
			return intent;
		}
	}
}
