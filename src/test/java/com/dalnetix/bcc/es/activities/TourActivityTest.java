/*
 * Tests TourActivity's swipe navigation by sending a down and an up event at a fixed height to
 * imgContainer and reading currentStep. A first-time tour (isFirstTime true) only moves forward,
 * and its quit button stores has_seen_tour and starts HomeUserActivity. A tour opened with false
 * can also go back, and it finishes when next is pressed on step 7.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {

	/**
	 * Binds SpiceHost before each build, because this class has no setUp.
	 */
	private static TourActivity tour(boolean firstTime) {
		SpiceHost.bind();
		return Robolectric.buildActivity(TourActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TourActivity.class).putExtra("isFirstTime", firstTime))
				.setup().get();
	}

	/**
	 * Both events share one timestamp, so only the x positions decide the result: 300 to 100 moves
	 * forward and 100 to 300 moves back.
	 */
	private static void swipe(TourActivity tour, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		tour.imgContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		tour.imgContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void theFirstTourGoesForwardOnlyAndQuittingMarksItSeen() {
		Application app = RuntimeEnvironment.getApplication();
		TourActivity tour = tour(true);
		swipe(tour, 300, 100);
		assertEquals(2, tour.currentStep);
		swipe(tour, 100, 300);
		// Going back is refused on the first tour, so the step stays 2.
		assertEquals(2, tour.currentStep);
		// A 20 px move, from 300 to 280, is too short to change the step.
		swipe(tour, 300, 280);
		assertEquals(2, tour.currentStep);

		tour.findViewById(R.id.btn_quit).performClick();
		assertTrue((Boolean) PreferencesHelper.getValue(app, "has_seen_tour", false, 1));
		assertEquals(HomeUserActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTourFromTheMenuGoesBackAndEndsAfterItsLastStep() {
		TourActivity tour = tour(false);
		swipe(tour, 300, 100);
		swipe(tour, 100, 300);
		assertEquals(1, tour.currentStep);
		// Six forward swipes from step 1 reach step 7, the last one; the loop variable itself is
		// not used.
		for (int step = 2; step <= 7; step++) {
			swipe(tour, 300, 100);
		}
		assertEquals(7, tour.currentStep);
		tour.findViewById(R.id.btn_next).performClick();
		assertTrue(tour.isFinishing());
	}
}
