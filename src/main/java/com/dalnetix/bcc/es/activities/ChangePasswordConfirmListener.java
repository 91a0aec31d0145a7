/*
 * When the password change is accepted, it shows a sending message and requests the activity's
 * forgotPasswordUrl, so a change goes through the same server call as a forgotten password; the
 * reply goes to forgotPasswordListener.
 */
package com.dalnetix.bcc.es.activities;

import android.content.DialogInterface;

import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;

final class ChangePasswordConfirmListener implements DialogInterface.OnClickListener {
	final ChangePassClickListener owner;

	ChangePasswordConfirmListener(ChangePassClickListener owner) {
		this.owner = owner;
	}

	// * Dialog click handler
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the accept button is given this listener, so which is not checked.
		this.owner.activity.showMessageDialog(this.owner.activity.localizer.getText("gral_sending"),
		                             this.owner.activity.localizer.getText("alert_sending_msg"));

		final OptionalParamsRequest request = new OptionalParamsRequest(this.owner.activity,
		                                                this.owner.activity.forgotPasswordUrl);
		this.owner.activity.spiceService.execute(request, this.owner.activity.forgotPasswordListener);
	}
}
