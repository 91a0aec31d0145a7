/*
 * Runs a step-by-step image tour in which each step has a full-height image and a bullet. Both get
 * the id idOffset times the step number in their own container, and every lookup uses that id.
 * onCreate picks a TourConfig from the extras (five unprefixed steps on a first run, seven
 * "extended_" steps otherwise), builds all images and bullets, and shows step 1. The static
 * showNextStep and showPreviousStep take the activity, swap the visible image and highlighted
 * bullet, and keep currentStep, currentImage and currentStepLabel in step. Finishing or leaving
 * opens either the help web page (goTo 2) or the home activity.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.dalnetix.bcc.es.views.ScaleImageView;

public class TourActivity extends BaseActivity {
	boolean isFirstTime = false;
	boolean fromMenu = false;
	TextView nextButton;
	private TextView quitButton;
	public int stepCount;
	public int currentStep;
	public TourConfig tourConfig;
	private LinearLayout footerBar;
	/**
	 * Bullets get a smaller size when the tour has more than this many steps; the five-step
	 * first-run tour is not above it.
	 */
	private static int stepThreshold = 5;
	TextView currentStepLabel;
	LinearLayout stepsContainer;
	RelativeLayout imgContainer;
	ScaleImageView currentImage;
	float startX, endX;
	Animation exitRightAnim, enterLeftAnim, exitLeftAnim, enterRightAnim;
	/**
	 * View ids are this value times the step number, e.g. step 1 gives 23456 and step 7 gives
	 * 164192; an image and its bullet share an id but sit in different containers.
	 */
	int idOffset = 23456;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour);
		getSupportActionBar().hide();
		initNewRelic();
		setupSlidingMenu(savedInstanceState, true, R.string.menu_rutas);
		showRightMenu();

		exitRightAnim = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right);
		enterLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		exitLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		enterRightAnim = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);

		Bundle bundle = getIntent().getExtras();

		// fromMenu is checked second, so if both extras are true the tour is treated as opened
		// from the menu.
		if (bundle != null) {
			if (bundle.getBoolean("isFirstTime")) {
				isFirstTime = true;
				fromMenu = false;
			}
			if (bundle.getBoolean("fromMenu")) {
				fromMenu = true;
				isFirstTime = false;
			}
		}

		// The arguments are step count, the value isBackAllowed returns, the extended flag and the
		// image-name prefix; a first run gets five steps and an empty prefix, every other run
		// seven steps prefixed "extended_".
		if (isFirstTime) {
			tourConfig = new TourConfig(
					5, false, false, "");
		} else {
			tourConfig = new TourConfig(
					7, true, true, "extended_");
		}

		footerBar = (LinearLayout) findViewById(R.id.footer_bar_container);
		stepsContainer = (LinearLayout) findViewById(R.id.steps_container);
		imgContainer = (RelativeLayout) findViewById(R.id.img_container);
		nextButton = (TextView) findViewById(R.id.btn_next);
		quitButton = (TextView) findViewById(R.id.btn_quit);

		FontHelper.applyTypeface(this, nextButton, "fonts/CABIN-REGULAR.TTF",
				Typeface.NORMAL);
		FontHelper.applyTypeface(this, quitButton, "fonts/CABIN-REGULAR.TTF",
				Typeface.NORMAL);

		nextButton.setText(LocalizedStrings.get("tour_next"));
		quitButton.setText(LocalizedStrings.get("tour_quit"));
		// The constructor always sets quitVisible to true, so the quit button is made visible on
		// every run.
		if (tourConfig.isQuitVisible()) {
			quitButton.setVisibility(View.VISIBLE);
		}

		stepCount = tourConfig.getStepCount();
		stepsContainer.setWeightSum(stepCount);

		// Bullet size in pixels depends on screen density and on whether there are more than
		// stepThreshold steps, e.g. seven steps on an xhigh screen give 33, five give 36;
		// densities not listed use 23 or 26.
		int drawableDimens = -1;
		switch (AppUtils.getDensityDpi(this)) {
		case DisplayMetrics.DENSITY_MEDIUM:
			if (tourConfig.getStepCount() > stepThreshold) {
				drawableDimens = 15;
			} else {
				drawableDimens = 17;
			}
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			if (tourConfig.getStepCount() > stepThreshold) {
				drawableDimens = 33;
			} else {
				drawableDimens = 36;
			}
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			if (tourConfig.getStepCount() > stepThreshold) {
				drawableDimens = 45;
			} else {
				drawableDimens = 50;
			}
			break;
		default:
			if (tourConfig.getStepCount() > stepThreshold) {
				drawableDimens = 23;
			} else {
				drawableDimens = 26;
			}
		}

		LinearLayout.LayoutParams stepBulletSize = new LinearLayout.LayoutParams(
				drawableDimens, drawableDimens);
		stepBulletSize.setMargins(5, 0, 5, 0);
		stepBulletSize.gravity = Gravity.CENTER;

		// Adds images to img_container and bullets to steps_container
		for (int i = 1; i <= stepCount; i++) {
			String resourceIdString = tourConfig.getPrefix() + "tour_step_" + i;
			int viewId = idOffset * i;
			// Steps image
			ScaleImageView imgView = new ScaleImageView(this);
			imgView.setImageResource(getResources().getIdentifier(
					resourceIdString, "drawable", getPackageName()));
			ViewGroup.LayoutParams imgViewParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imgView.setLayoutParams(imgViewParams);
			// First image is always visible
			if (i == 1) {
				imgView.setVisibility(View.VISIBLE);
			} else {
				imgView.setVisibility(View.GONE);
			}
			imgView.setTag(resourceIdString);
			imgView.setId(viewId);

			imgContainer.addView(imgView);

			// Steps bullets
			TextView bullet = new TextView(this);
			bullet.setLayoutParams(stepBulletSize);
			bullet.setGravity(Gravity.CENTER);
			// The first step is highlighted

			if (i == 1) {
				bullet.setBackgroundResource(R.drawable.shape_tour_current_bg);
			} else {
				bullet.setBackgroundResource(R.drawable.shape_tour_not_current_bg);
			}
			bullet.setTag(resourceIdString);
			bullet.setId(viewId);
			stepsContainer.addView(bullet);
		}

		currentStep = 1;
		// Integer.parseInt(String.valueOf(n)) gives back n, so this finds the step-1 image, and
		// the lookup below finds the step-1 bullet in its own container.
		currentImage = (ScaleImageView) imgContainer.findViewById(Integer
				.parseInt(String.valueOf(idOffset * 1)));
		currentStepLabel = (TextView) stepsContainer.findViewById(Integer
				.parseInt(String.valueOf(idOffset * 1)));

		String localyticsEvent;

		// A first run tags step 1 here and showNextStep tags each later step; other runs tag only
		// this single "help_tour" event.
		if (isFirstTime) {
			localyticsEvent = "tour_step1";
		} else {
			localyticsEvent = "help_tour";
		}
		LocalyticsTracker.tagEvent(this, localyticsSession, localyticsEvent);

		imgContainer.setOnTouchListener(new TourTouchListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		quitButton.setOnClickListener(new QuitClickListener(this));

	}

	/**
	 * Moves forward to the given step; past the last step the tour is closed
	 */
	static void showNextStep(TourActivity activity, int step) {
		// The step's image is looked up by id; a step past the last has no image, so it falls to
		// the else branch.
		int viewId = step * activity.idOffset;
		ScaleImageView nextImage = (ScaleImageView) activity.imgContainer
				.findViewById(Integer.parseInt(String.valueOf(viewId)));
		if (nextImage != null) {
			// The next button is shown only on the last step and is hidden, while still taking its
			// space, on every other step.
			if (step == activity.tourConfig.getStepCount()) {
				activity.nextButton.setVisibility(View.VISIBLE);
			} else {
				activity.nextButton.setVisibility(View.INVISIBLE);
			}
			if (activity.isFirstTime) {
				LocalyticsTracker.tagEvent(activity, localyticsSession, "tour_step" + step);
			}
			TextView nextBullet = (TextView) activity.stepsContainer
					.findViewById(Integer.parseInt(String.valueOf(viewId)));
			// On a first run the bullet being left is marked as viewed; otherwise it returns to
			// the plain style.
			if (activity.isFirstTime) {
				activity.currentStepLabel.setBackgroundResource(R.drawable.shape_tour_viewed_bg);
			} else {
				activity.currentStepLabel.setBackgroundResource(R.drawable.shape_tour_not_current_bg);
			}
			nextBullet.setBackgroundResource(R.drawable.shape_tour_current_bg);
			// The outgoing image starts its exit animation before it is set GONE, and the incoming
			// one is made visible before its enter animation starts.
			activity.currentImage.startAnimation(activity.exitLeftAnim);
			nextImage.setVisibility(View.VISIBLE);
			nextImage.startAnimation(activity.enterRightAnim);
			activity.currentImage.setVisibility(View.GONE);
			activity.currentStep = step;
			activity.currentImage = nextImage;
			activity.currentStepLabel = nextBullet;
			// On a first run the seen flag is stored as soon as the last step appears, before the
			// tour is left.
			if (activity.isFirstTime && activity.currentStep == activity.tourConfig.getStepCount()) {
				PreferencesHelper.setFlagTrue(activity, "has_seen_tour");
			}
		} else if (activity.currentStep == activity.tourConfig.getStepCount()) {
			if (activity.isFirstTime) {
				LocalyticsTracker.tagEvent(activity, localyticsSession, "tour_finished");
			}
			activity.finish();
			if (activity.fromMenu) {
				activity.startActivity(new Intent(activity, SimpleWebViewActivity.class)
						.putExtra("goTo", 2));
			} else {
				activity.startActivity(new Intent(activity, HomeUserActivity.class));
			}
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			activity.sendCloseAllBroadcast();
		}
	}

	/**
	 * Moves back to the given step, if it exists
	 */
	static void showPreviousStep(TourActivity activity, int step) {
		activity.nextButton.setVisibility(View.INVISIBLE);
		int viewId = step * activity.idOffset;
		ScaleImageView previousImage = (ScaleImageView) activity.imgContainer
				.findViewById(Integer.parseInt(String.valueOf(viewId)));
		// Step 0 gives id 0, which no image has, so going back from step 1 changes nothing but the
		// next button hidden above.
		if (previousImage != null) {
			TextView previousBullet = (TextView) activity.stepsContainer
					.findViewById(Integer.parseInt(String.valueOf(viewId)));
			// Unlike showNextStep, the bullet being left always returns to the plain style, even
			// on a first run.
			activity.currentStepLabel.setBackgroundResource(R.drawable.shape_tour_not_current_bg);
			previousBullet.setBackgroundResource(R.drawable.shape_tour_current_bg);
			activity.currentImage.startAnimation(activity.exitRightAnim);
			previousImage.setVisibility(View.VISIBLE);
			previousImage.startAnimation(activity.enterLeftAnim);
			activity.currentImage.setVisibility(View.GONE);
			activity.currentStep = step;
			activity.currentImage = previousImage;
			activity.currentStepLabel = previousBullet;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		registerReceivers();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceivers();
	}

	/**
	 * Settings of one tour run, built once in onCreate; as a non-static inner class each instance
	 * holds a reference to the activity that built it.
	 */
	public final class TourConfig {
		private int stepCount;
		private boolean quitVisible;
		private boolean firstTime;
		private boolean extended;
		private String prefix;

		public TourConfig(int stepCount, boolean firstTime,
				boolean extended, String prefix) {
			super();
			this.stepCount = stepCount;
			this.quitVisible = true;
			this.firstTime = firstTime;
			this.extended = extended;
			this.prefix = prefix;
		}

		public final int getStepCount() {
			return stepCount;
		}

		public final boolean isQuitVisible() {
			return quitVisible;
		}

		public final boolean isExtended() {
			return extended;
		}

		/** Going back is allowed everywhere but on the first run. */
		public final boolean isBackAllowed() {
			return firstTime;
		}

		public final String getPrefix() {
			return prefix;
		}
	}

	public void onBackPressed() {
		// A first run tags the quit and closes without storing the seen flag or starting another
		// activity; other runs leave through exitTour.
		if (isFirstTime) {
			LocalyticsTracker.tagEvent(this, localyticsSession, "tour_quit");
			this.finish();
			super.onBackPressed();
		} else {
			exitTour();
		}
	}

	/**
	 * Sets the proper flags and exits the tour
	 */
	final void exitTour() {
		this.finish();

		// From the menu it returns to the help web page with no tracking; otherwise it tags the
		// skip, stores the seen flag and opens the home activity, so a skipped tour counts as
		// seen.
		if (fromMenu) {
			Intent intent = new Intent(this, SimpleWebViewActivity.class)
					.putExtra("goTo", 2);
			startActivity(intent);
		} else {
			LocalyticsTracker.tagEvent(this, localyticsSession, "tour_skipped");
			PreferencesHelper.setFlagTrue(this, "has_seen_tour");
			startActivity(new Intent(this, HomeUserActivity.class));
		}

		// Slides in from the left, the reverse of the transition used when the tour is finished in
		// showNextStep.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		sendCloseAllBroadcast();
	}
}
