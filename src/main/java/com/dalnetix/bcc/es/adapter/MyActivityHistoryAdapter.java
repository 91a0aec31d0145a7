/*
 * Binds activity-history items to list rows, reusing recycled rows through a ViewHolder kept in
 * the row's tag. Each row's content view gets the item's id as its view id, and
 * HistoryItemClickListener reads that id to open the detail screen.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.model.ActivityHistoryItem;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;

public final class MyActivityHistoryAdapter extends ArrayAdapter<ActivityHistoryItem> {
    public MyActivityHistoryAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.activity_my_activity_history_item, parent,
                    false);
            vh = new ViewHolder();
            vh.itemContent = ((RelativeLayout) convertView.findViewById(R.id.item_content));
            vh.dateText = ((TextView) convertView.findViewById(R.id.date_txt));
            vh.distanceText = ((TextView) convertView.findViewById(R.id.distance_txt));
            vh.timeText = ((TextView) convertView.findViewById(R.id.time_txt));
            vh.difficultyIcon = ((ImageView) convertView.findViewById(R.id.difficulty_icon));
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The tag is set on every bind; for a newly inflated row this stores the holder just built
        // so later binds can reuse it.
        convertView.setTag(vh);
        vh.itemContent.setId(((ActivityHistoryItem) getItem(position))
                .id);
        vh.dateText.setText(AppUtils
                .formatDate(((ActivityHistoryItem) getItem(position)).createdAt));
        // time is a string of seconds turned into milliseconds, so "90" gives 90000; a time or
        // distance that is not numeric throws NumberFormatException while binding.
        vh.timeText.setText(AppUtils.formatDuration(
                Long.parseLong(((ActivityHistoryItem) getItem(position)).time) * 1000L));
        vh.distanceText.setText(AppUtils.formatKm(
                Double.parseDouble(((ActivityHistoryItem) getItem(position)).distance)));
        vh.difficultyIcon.setImageResource(((ActivityHistoryItem) getItem(position))
                .difficultyIcon);
        FontHelper.applyTypeface(getContext(), vh.dateText,
                "fonts/CABIN-REGULAR.TTF", 0);
        FontHelper.applyTypeface(getContext(), vh.distanceText,
                "fonts/CABIN-REGULAR.TTF", 0);
        FontHelper.applyTypeface(getContext(), vh.timeText,
                "fonts/CABIN-REGULAR.TTF", 0);

        // A new listener is attached on every bind, and it sends on the id set above.
        vh.itemContent.setOnClickListener(new HistoryItemClickListener(this));
        return convertView;
    }

    public static final class ViewHolder {
        ImageView difficultyIcon;
        TextView distanceText;
        TextView timeText;
        RelativeLayout itemContent;
        TextView dateText;
    }
}
