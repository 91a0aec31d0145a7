/*
 * Opens a confirm dialog on a click, with the title, message and button labels read from the
 * fragment's localizer. The delete button hands off to DeleteActivityConfirmListener, and the
 * cancel button has no listener, so it only closes the dialog.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.AlertDialog;
import android.view.View;

final class DeleteActivityClickListener implements View.OnClickListener
{
	final RideSummaryFragment fragment;
	
	DeleteActivityClickListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		new AlertDialog.Builder(this.fragment.getActivity()).setTitle(this.fragment.localizer.getText("alert_activity_delete_title")).setMessage(
				this.fragment.localizer.getText("alert_activity_delete_msg")).setPositiveButton(this.fragment.localizer.getText("alert_activity_delete_btn_dodelete"),
				new DeleteActivityConfirmListener(this)).setNegativeButton(this.fragment.localizer.getText("alert_activity_delete_btn_cancel"), null).show();
	}
}
