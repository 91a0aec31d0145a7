package com.dalnetix.bcc.es;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Touches a screen as a finger would: events go to the window at a point, not to a view's listener. */
public final class Finger {

	/** Taps the middle of where the view is drawn. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		if (view.getWidth() == 0 || view.getHeight() == 0 || x >= window.getWidth() || y >= window.getHeight()) {
			throw new AssertionError("not on the screen: " + view);
		}
		touch(window, new float[][] { { x, y } });
	}

	/** Swipes across the screen at mid-height, from one x to another, in steps. */
	public static void swipe(Activity screen, float fromX, float toX) {
		View window = screen.getWindow().getDecorView();
		float y = window.getHeight() / 2f;
		float[][] points = new float[6][];
		for (int i = 0; i < points.length; i++) {
			points[i] = new float[] { fromX + (toX - fromX) * i / (points.length - 1), y };
		}
		touch(window, points);
	}

	private static void touch(View window, float[][] points) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, points[i][0], points[i][1], 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		if (points.length == 1) {
			MotionEvent up = MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, points[0][0], points[0][1], 0);
			window.dispatchTouchEvent(up);
			up.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
