/*
 * Binds InboxMessage items to list rows. Each row shows the title, the description as plain text,
 * a reformatted date, and fonts chosen by read status. The status is also stored as the title's
 * tag, and the row's content id is the message id. InboxClickListener reads both back on a tap.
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
import com.dalnetix.bcc.es.model.InboxMessage;
import com.dalnetix.bcc.es.util.FontHelper;

/**
 * Lists inbox messages; unread ones (STATUS_UNREAD) are shown in bold, and read ones in regular type on
 * white.
 */
public final class InboxAdapter extends ArrayAdapter<InboxMessage> {
	public static final class ViewHolder {
		LinearLayout content;
		TextView title;
		TextView description;
		TextView date;
		int status;
	}

	public InboxAdapter(Context pContext) {
		super(pContext, 0);
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder vh;

		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.activity_inbox_list_item, viewGroup, false);

			vh = new ViewHolder();
			vh.content = (LinearLayout) view.findViewById(R.id.item_content);
			vh.title = (TextView) view.findViewById(R.id.txt_title);
			vh.description = (TextView) view.findViewById(R.id.txt_description);
			vh.date = (TextView) view.findViewById(R.id.txt_date);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		view.setTag(vh);

		// InboxClickListener reads this id to choose the message it opens.
		vh.content.setId(this.getItem(position).id);
		vh.title.setText(this.getItem(position).title);
		vh.description.setText(Html.fromHtml(this.getItem(position).description).toString());

		// A date of the form "A-B-C d:e:f" shows as "C/B/A | d:e". Without a space and a
		// ":"-separated time, dateArr[1] or dateArr2[1] throws.
		String[] dateArr = this.getItem(position).date.split(" ");
		String[] dateArr1 = dateArr[0].split("-");
		String[] dateArr2 = dateArr[1].split(":");
		vh.date.setText("" + dateArr1[2] + "/" + dateArr1[1] + "/" + dateArr1[0] + " | " + dateArr2[0] + ":" + dateArr2[1]);

		// The title is bold in both branches; only the date and description fonts, and the white
		// background, depend on status.
		if (this.getItem(position).status == InboxMessage.STATUS_UNREAD) {
			FontHelper.applyTypeface(getContext(), vh.title, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
			FontHelper.applyTypeface(getContext(), vh.date, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
			FontHelper.applyTypeface(getContext(), vh.description, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
		} else {
			FontHelper.applyTypeface(getContext(), vh.title, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
			FontHelper.applyTypeface(getContext(), vh.date, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
			FontHelper.applyTypeface(getContext(), vh.description, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);			
			vh.content.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}

		vh.status = this.getItem(position).status;
		// The status is boxed into an Integer tag, which InboxClickListener casts back and
		// unboxes, so this tag must be set before any tap.
		vh.title.setTag(this.getItem(position).status);

		vh.content.setOnClickListener(new InboxClickListener(this));

		return view;
	}
}
