/*
 * Spinner adapter over the given labels. It builds each row from the common_spinner_item layout
 * through ArrayAdapter and then sets the Cabin Regular font, for the closed spinner and the
 * drop-down alike.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.util.FontHelper;

final class ProvinceAdapter extends ArrayAdapter<CharSequence> {
	final UserProfileActivity activity;

	/**
	 * The activity is kept for FontHelper; context goes to ArrayAdapter to inflate the rows.
	 */
	ProvinceAdapter(UserProfileActivity activity, Context context, CharSequence[] strings) {
		super(context, R.layout.common_spinner_item, strings);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		FontHelper.applyTypeface(this.activity,
		                         view,
		                         "fonts/CABIN-REGULAR.TTF",
		                         Typeface.NORMAL);

		return view;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Recycled convertViews pass through the same font call, so a reused drop-down row keeps
		// the font.
		final View view = super.getDropDownView(position, convertView, parent);
		FontHelper.applyTypeface(this.activity,
		                         view,
		                         "fonts/CABIN-REGULAR.TTF",
		                         Typeface.NORMAL);

		return view;
	}
}
