/*
 * Turns horizontal swipes on the tour into step changes, using x positions stored on the activity
 * at touch down and at release. A leftward swipe shows the next step; a rightward one goes back
 * only if the tour config allows it.
 */
package com.dalnetix.bcc.es.activities;

import android.view.MotionEvent;
import android.view.View;

final class TourTouchListener implements View.OnTouchListener {
	final TourActivity activity;

	TourTouchListener(TourActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		String direction = "";
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.activity.startX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				this.activity.endX = event.getX();
				float diff = 0;
				// Example: down at 300 and up at 200 gives 100, labelled right, and shows the next
				// step; up at 270 gives 30 and is ignored.
				if (this.activity.startX > this.activity.endX) {
					diff = this.activity.startX - this.activity.endX;
					direction = "right";
				} else {
					diff = this.activity.endX - this.activity.startX;
					direction = "left";
				}

				// short swipes are ignored
				if (diff < 50) {
					direction = "";
				}

				break;
		}

		if (direction.equals("right")) {
			final int stepIndex = this.activity.currentStep + 1;
			TourActivity.showNextStep(this.activity, stepIndex);
		}

		if (direction.equals("left") && this.activity.tourConfig.isBackAllowed()) {
			final int stepIndex = this.activity.currentStep - 1;
			TourActivity.showPreviousStep(this.activity, stepIndex);
		}

		return true;
	}
}
