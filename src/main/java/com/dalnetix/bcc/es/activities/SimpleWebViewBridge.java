/*
 * JavaScript bridge for the simple web view: a page calls responseWebview with a JSON string. When
 * its function_name is tour, the web activity finishes, opens the tour marked as started from the
 * menu with a slide transition and closes its web view.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.handlers.SimpleResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class SimpleWebViewBridge extends SimpleResponseHandler {
	final SimpleWebViewActivity activity;

	SimpleWebViewBridge(SimpleWebViewActivity a, Context context) {
		super(context);
		this.activity = a;
	}

	@JavascriptInterface
	public final void responseWebview(String result) {
		try {
			final JSONObject webviewResp = new JSONObject(result);
			// opt returns null for a missing key, so messages without function_name are ignored,
			// as are other names.
			if (webviewResp.opt("function_name") != null) {
				final String functionName = webviewResp.getString("function_name");
				if (functionName.equals("tour")) {
					this.activity.finish();
					this.activity.startActivity(new Intent(this.activity, TourActivity.class).putExtra("fromMenu", true));
					this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					this.activity.closeWebView();
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
