/*
 * Deletes the ride when the dialog's delete button is pressed, reaching RideSummaryFragment
 * through the click listener that built the dialog. It gets a DatabaseHelper and builds a RideDao,
 * storing both in the fragment's fields and replacing any it held. It then deletes the fragment's
 * ride by its guid and calls goHome on the hosting activity.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.DialogInterface;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;

final class DeleteActivityConfirmListener implements DialogInterface.OnClickListener
{
	final DeleteActivityClickListener parentListener;
	
	DeleteActivityConfirmListener(final DeleteActivityClickListener deleteActivityClickListener)
	{
		this.parentListener = deleteActivityClickListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.parentListener.fragment.dbHelper = DatabaseHelper.getInstance(this.parentListener.fragment.getActivity());
		this.parentListener.fragment.rideSummaryStore = new RideDao(this.parentListener.fragment.dbHelper);
		this.parentListener.fragment.rideSummaryStore.deleteRide(this.parentListener.fragment.ride.getGuid());

		((RideSummaryActivity)this.parentListener.fragment.getActivity()).goHome();
	}
}
