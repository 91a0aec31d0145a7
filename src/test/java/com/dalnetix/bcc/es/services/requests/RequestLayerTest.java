/*
 * Tests the request layer. OptionalParamsRequest is run through a RoboSpice SpiceManager with a
 * ProgressHidingListener, and the listener's hasError and showMessage helpers are called on the
 * answer. The first test waits for the body, checks that an error answer became an alert with its
 * description, and that the request's parameters include device_type=android. The second calls the
 * helpers and BaseResponseHandler's query encoding directly.
 */
package com.dalnetix.bcc.es.services.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	@Test
	public void theHandlerGetsTheBodyWithTheCommonParametersAndAnErrorIsShown() {
		SpiceHost.bind();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// UncachedSpiceService runs requests without RoboSpice's cache, so the answer comes from
		// the request itself.
		SpiceManager manager = new SpiceManager(UncachedSpiceService.class);
		manager.start(activity);
		// One-element arrays let the anonymous listener hand results back to the test, since inner
		// classes and lambdas can only capture effectively final locals.
		final String[] body = new String[1];
		final boolean[] shown = new boolean[1];
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("favorite_id", "1"));
		manager.execute(new OptionalParamsRequest(activity, "https://secure.service.example/services/user/favorite", params),
				new ProgressHidingListener(activity) {
					@Override
					public void onResponse(String response) {
						body[0] = response;
						try {
							JSONObject json = new JSONObject(response);
							// The alert is shown and the flag set only when hasError finds an
							// error, so assertTrue(shown[0]) requires the answer to carry one.
							if (hasError(json)) {
								showMessage("RequestLayerTest", json.getJSONObject("error"), activity);
								shown[0] = true;
							}
						} catch (org.json.JSONException e) {
							throw new AssertionError(e);
						}
					}
				});
		SpiceHost.until(() -> body[0] != null);
		assertTrue(shown[0]);
		assertEquals("Debes estar registrado",
				org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		// A request built with an empty URL is enough to inspect getParams; the common parameters
		// must sit beside the given favorite_id.
		assertTrue(new OptionalParamsRequest(activity, "", params).getParams().toString().contains("device_type=android"));
		// shouldStop stops the manager that was started with the activity.
		manager.shouldStop();
	}

	@Test
	public void answersAndParametersAreReadAndWrittenByTheirRules() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] error = new boolean[1];
		// This listener is never given to a manager; onResponse is called directly with an answer
		// that has "result" but no "error" key.
		new ProgressHidingListener(activity) {
			@Override
			public void onResponse(String response) {
				try {
					// An answer without "error" is no success.
					error[0] = hasError(new JSONObject(response));
					// A description with a title and nothing after its bar shows the title alone.
					showMessage("RequestLayerTest", new JSONObject("{\"description\":\"Aviso|\"}"), activity);
				} catch (org.json.JSONException e) {
					throw new AssertionError(e);
				}
			}
		}.onResponse("{\"result\":{}}");
		assertTrue(error[0]);
		assertEquals("Aviso", org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());

		// Values are sent encoded: a space, '+', '&' or an accent stays within its value.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("first_name", "José Luis"));
		params.add(new BasicNameValuePair("email", "ana+bici@example.org&x=1"));
		// Expected encoding: the space as %20 rather than "+", "+" as %2B, "@" as %40, "&" as %26,
		// "=" as %3D, and é as its UTF-8 bytes %C3%A9. Only the prefix up to "date=" is compared,
		// after the given pairs in their order.
		assertTrue(new com.dalnetix.bcc.es.handlers.BaseResponseHandler(activity).prepareQueryParameters(params)
				.startsWith("first_name=Jos%C3%A9%20Luis&email=ana%2Bbici%40example.org%26x%3D1&date="));
	}
}
