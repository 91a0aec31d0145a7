/*
 * Checks, under Robolectric, that an upload answer with no share to offer closes the ride summary
 * fragment's progress dialog and shows a toast starting with "Error". It stores a ride, opens the
 * summary screen, puts a showing dialog into the fragment, and then hands the answer straight to
 * UploadShareCallback.onResponse without any request being made.
 */
package com.dalnetix.bcc.es.fragments;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.model.Activity2;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadShareCallbackTest {

	@Test
	public void anUploadAnswerThatCantBeReadEndsTheWaitAndSaysSo() {
		// Binding and signing in come before the screen is built, so the summary screen is set up
		// with a user in place.
		SpiceHost.bind();
		SpiceHost.signedInUser("Olga");
		Activity2 ride = new Activity2();
		// A random GUID keeps this ride apart from rides stored by other tests in the same
		// database.
		ride.setGuid(UUID.randomUUID().toString());
		ride.setPointsJson("[]");
		new RideDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).insertRide(ride);
		RideSummaryActivity summary = Robolectric.buildActivity(RideSummaryActivity.class).setup().get();
		RideSummaryFragment fragment = (RideSummaryFragment) summary.getSupportFragmentManager()
				.findFragmentById(R.id.activity_fragment_container);
		// The fragment's dialog is replaced and shown here, so the first assertion has a showing
		// dialog that the callback must close.
		fragment.progressDialog = new AlertDialog.Builder(summary).create();
		fragment.progressDialog.show();
		// An answer with no share to offer.
		new UploadShareCallback(fragment, summary).onResponse("{\"error\":false,\"result\":{\"id\":5}}");
		assertEquals(false, fragment.progressDialog.isShowing());
		// Only the start of the toast is checked, so the text after "Error" may vary.
		assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Error"));
	}
}
