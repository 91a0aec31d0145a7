/*
 * Binds Feature items to list rows. Each row shows the title, an excerpt of the description of up
 * to 60 characters, the day and month in a block on the left, and the time. Even positions get a
 * white background. As in the other adapters, the row's content id is the item id, which
 * EventsClickListener reads back on a tap.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.model.Feature;
import com.dalnetix.bcc.es.util.FontHelper;

public final class EventsAdapter extends ArrayAdapter<Feature> {
	public static final class ViewHolder {
		LinearLayout content;
		TextView title;
		TextView subtitle;
		TextView date;
		TextView leftDate;
	}

	public EventsAdapter(Context pContext) {
		super(pContext, 0);
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		final EventsAdapter.ViewHolder vh;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_events_list_item, viewGroup, false);

			vh = new EventsAdapter.ViewHolder();
			vh.content = (LinearLayout) view.findViewById(R.id.item_content);
			vh.title = (TextView) view.findViewById(R.id.title_text);
			vh.subtitle = (TextView) view.findViewById(R.id.sub_title_text);
			vh.date = (TextView) view.findViewById(R.id.date_text);
			vh.leftDate = (TextView) view.findViewById(R.id.left_date);
		} else {
			vh = (EventsAdapter.ViewHolder) view.getTag();
		}

		view.setTag(vh);

		// EventsClickListener takes this id from the tapped view to choose the event.
		vh.content.setId(this.getItem(position).id);
		vh.title.setText(this.getItem(position).title);

		int maxLen = 60;
		int length = Html.fromHtml(this.getItem(position).description).toString().length();		
		
		// "..." is added only when the plain text is 60 characters or longer: 59 characters show
		// unchanged, and 60 or more show the first 60 plus "...".
		vh.subtitle.setText(Html.fromHtml(this.getItem(position).description).toString().subSequence(0, (length < maxLen ? length : maxLen)) + (length < maxLen ? "" : "..."));

		// First we split off the date and slice it in its parts
		
		String temp = new String();
		// The date is split at spaces. Its first part must split on "-" into at least three
		// pieces, or dateParts[2] throws. For "A-B-C", the left block shows C above B.
		String[] dateArr = this.getItem(position).date.split(" ");
		
		temp = dateArr[0];
		
		// At this point temp has the date, and dateParts contains its parts
		
		String[] dateParts = temp.split("-");
		
		temp = dateParts[2] + "<br />" + dateParts[1]; 

		vh.leftDate.setText(Html.fromHtml(temp));
		temp = new String();
		// With a second part such as "hh:mm:ss", the time reads "hh:mmh". If that part is shorter
		// than five characters, substring throws; with no second part, the time is empty.
		if (dateArr.length > 1) {
			temp = dateArr[1].substring(0, 5) + "h"; 
		}
		vh.date.setText(temp);

		FontHelper.applyTypeface(getContext(), vh.title, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getContext(), vh.date, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getContext(), vh.subtitle, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getContext(), vh.leftDate, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
		
		// Only even positions are set to white here; odd positions are not changed by this code.
		if (position % 2 == 0) {
			vh.content.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
		vh.content.setOnClickListener(new EventsClickListener(this));
		
		return view;
	}
}
