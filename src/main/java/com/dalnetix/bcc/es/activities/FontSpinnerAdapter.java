/*
 * Spinner adapter over a fixed CharSequence array that draws every row in the Cabin regular font,
 * using the tags_spinner_item layout for both the closed spinner and its drop-down list.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.util.FontHelper;

final class FontSpinnerAdapter extends ArrayAdapter<CharSequence> {
	final CommunityCreateActivity owner;

	FontSpinnerAdapter(CommunityCreateActivity owner, Context context, CharSequence[] items) {
		super(context, R.layout.tags_spinner_item, items);
		this.owner = owner;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter may return a recycled view, so the typeface is reapplied on every call
		// and not only when a view is first created.
		View view = super.getView(position, convertView, parent);
		FontHelper.applyTypeface(this.owner, view, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		return view;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		View dropDownView = super.getDropDownView(position, convertView, parent);
		FontHelper.applyTypeface(this.owner, dropDownView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		return dropDownView;
	}
}
