/*
 * Spinner adapter over the given labels. It lets ArrayAdapter build each row from the
 * tags_spinner_item layout, then sets the Cabin Regular font on it, for both the closed spinner
 * and the drop-down rows.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.util.FontHelper;

final class GenderAdapter extends ArrayAdapter<CharSequence> {

	final UserProfileActivity activity;

	/**
	 * The activity is kept for FontHelper, while context is what ArrayAdapter uses to inflate
	 * rows.
	 */
	GenderAdapter(UserProfileActivity a, Context context, CharSequence[] strings) {
		super(context, R.layout.tags_spinner_item, strings);
		activity = a;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The font is applied on every call, recycled convertViews included, so a reused row keeps
		// it.
		final View view = super.getView(position, convertView, parent);
		FontHelper.applyTypeface(this.activity,
		                         view,
		                         "fonts/CABIN-REGULAR.TTF",
		                         Typeface.NORMAL);

		return view;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		final View view = super.getDropDownView(position, convertView, parent);
		FontHelper.applyTypeface(this.activity,
		                         view,
		                         "fonts/CABIN-REGULAR.TTF",
		                         Typeface.NORMAL);

		return view;
	}
}
