package com.dalnetix.bcc.es.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a dialog made elsewhere (Play services' error dialog) as a fragment.
 */
public class DialogHolderFragment extends DialogFragment {

	private Dialog dialog;

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Returns whatever setDialog stored, so setDialog must be called before the fragment is
		// shown.
		return dialog;
	}
}
