/*
 * On click, asks UserSettingsActivity to flip the publish_content setting, passing the owner's
 * publicProfileEnabled value as read at click time.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class PublishContentToggleListener implements View.OnClickListener {
	final UserSettingsActivity owner;

	PublishContentToggleListener(UserSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.toggleSetting("publish_content", this.owner.publicProfileEnabled);
	}
}
