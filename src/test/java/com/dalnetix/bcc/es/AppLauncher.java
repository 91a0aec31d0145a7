package com.dalnetix.bcc.es;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetix.bcc.es.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric as a device would. It binds RoboSpice's service,
 * starts the manifest's launcher activity, then each activity that the running one starts, prints
 * the texts on the last screen and saves its picture as target/screen.png. Run it with
 * mvn -q test -Dtest=AppLauncher (the backend stand-in running).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		// The launcher screen, set up through resume, is the first screen of the walk.
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (true) {
			final Intent[] next = new Intent[1];
			try {
				// until throws AssertionError when no new activity starts within 20 seconds, and
				// that ends the walk with the current screen as the last one.
				SpiceHost.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
			} catch (AssertionError nothingStarted) {
				break;
			}
			// An intent with no component, such as an implicit share or camera request, names no
			// class to build, so the walk stops there.
			if (next[0].getComponent() == null) {
				break;
			}
			// Throws ClassCastException if the named class is not an Activity.
			Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next[0]).setup().get();
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		endAnimations(root);
		printTexts(root);
		// A screen that was never laid out has width or height 0, which createBitmap rejects, so
		// each side is at least 1.
		Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// A relative path, so the file lands in target only when the run starts from the project
		// folder, and that folder must already exist.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	/**
	 * Robolectric runs view animations on its own clock, not in drawn frames, so a view removed
	 * with an exit animation (a fragment's, on a step change) stays drawn over the screen. A
	 * device's frame drops it once its animation is over; the picture does the same here.
	 */
	private static void endAnimations(View view) {
		// Only groups have children and disappearing children; a leaf ends the walk.
		if (view instanceof ViewGroup) {
			((ViewGroup) view).clearDisappearingChildren();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				endAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void printTexts(View view) {
		// A hidden group hides its whole subtree, so none of its texts are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped so that blank labels and fields add no lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
