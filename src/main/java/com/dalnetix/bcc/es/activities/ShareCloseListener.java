/*
 * Closes the share screen on click through its navigateBack method and does nothing else.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class ShareCloseListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareCloseListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.navigateBack();
	}
}
