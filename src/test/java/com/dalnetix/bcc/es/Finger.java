package com.dalnetix.bcc.es;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches a screen as a finger would: events go to the window at a point, not to a view's listener. */
public final class Finger {

	/** Scrolls the view onto the screen where it can be, then taps the middle of the part that shows. */
	public static void tap(View view) {
		// true asks for an immediate scroll, so there is no smooth animation to wait for.
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		// Lets the scroll and the layout it causes run before the visible part is measured.
		shadowOf(Looper.getMainLooper()).idle();
		android.graphics.Rect shown = new android.graphics.Rect();
		// getGlobalVisibleRect returns false when no part of the view is on the screen, and a tap
		// there would land on some other view.
		if (!view.isShown() || !view.getGlobalVisibleRect(shown)) {
			throw new AssertionError("not on the screen: " + view);
		}
		// The point is in window coordinates and goes to the root, which routes it as a real touch
		// would.
		touch(view.getRootView(), new float[][] { { shown.exactCenterX(), shown.exactCenterY() } });
	}

	/** Swipes across the screen at mid-height, from one x to another, in steps. */
	public static void swipe(Activity screen, float fromX, float toX) {
		View window = screen.getWindow().getDecorView();
		float y = window.getHeight() / 2f;
		float[][] points = new float[6][];
		for (int i = 0; i < points.length; i++) {
			// Six evenly spaced points, both ends included, so a swipe from 500 to 0 passes 500,
			// 400, 300, 200, 100 and 0.
			points[i] = new float[] { fromX + (toX - fromX) * i / (points.length - 1), y };
		}
		touch(window, points);
	}

	private static void touch(View window, float[][] points) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point is the press and the last is the release; the ones between are
			// moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are 10 ms apart and share one down time, so they form a single gesture.
			MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, points[i][0], points[i][1], 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		// A single point sent only a down, so an up 10 ms later completes the tap.
		if (points.length == 1) {
			MotionEvent up = MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, points[0][0], points[0][1], 0);
			window.dispatchTouchEvent(up);
			up.recycle();
		}
		// Runs the click or scroll work that the touches posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
