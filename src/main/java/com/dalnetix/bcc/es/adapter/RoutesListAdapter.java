/*
 * Binds routes to list rows, showing the title, duration, distance and difficulty in upper case
 * with the device locale, plus a difficulty image. Rows are recycled through a ViewHolder stored
 * in the view's tag. Each row's content view takes the route id as its view id, so
 * RouteClickListener can open that route.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.model.Route;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;

import java.util.Locale;

public final class RoutesListAdapter extends ArrayAdapter<Route> {
    public RoutesListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is used only when a row is inflated; a recycled row swaps in the holder
        // from its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.fragment_routes_list_item, parent, false);
            holder.itemContent = ((LinearLayout) convertView.findViewById(R.id.item_content));
            holder.titleText = ((TextView) convertView.findViewById(R.id.route_title));
            holder.distanceText = ((TextView) convertView.findViewById(R.id.txt_distance));
            holder.timeText = ((TextView) convertView.findViewById(R.id.txt_time));
            holder.difficultText = ((TextView) convertView.findViewById(R.id.txt_difficult));
            holder.cycleBar = ((ImageView) convertView.findViewById(R.id.img_cycle_bar));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setTag(holder);
        holder.itemContent.setId(getItem(position).id);
        // time holds seconds and is scaled to milliseconds before formatting, so "3600" becomes
        // 3600000; as with distance, a value that is not numeric throws NumberFormatException.
        holder.timeText.setText(AppUtils.formatDuration(
                Long.parseLong(getItem(position).time) * 1000).toUpperCase(
                Locale.getDefault()));
        holder.titleText.setText(getItem(position).title.toUpperCase(Locale
                .getDefault()));
        holder.difficultText.setText(getItem(position).difficulty.toUpperCase(Locale.getDefault()));
        holder.distanceText.setText(AppUtils.formatKm(
                Double.parseDouble(getItem(position).distance)).
                toUpperCase(Locale.getDefault()));
        holder.cycleBar.setImageResource(getItem(position).difficultyIcon);
        FontHelper.applyTypeface(getContext(), holder.titleText,
                "fonts/CABIN-BOLD.TTF", 0);
        FontHelper.applyTypeface(getContext(), holder.distanceText,
                "fonts/CABIN-REGULAR.TTF", 0);
        FontHelper.applyTypeface(getContext(), holder.timeText,
                "fonts/CABIN-REGULAR.TTF", 0);
        FontHelper.applyTypeface(getContext(), holder.difficultText,
                "fonts/CABIN-REGULAR.TTF", 0);

        // Only even positions (0, 2, 4 and so on) are painted white here; odd positions keep
        // whatever background the row view already has.
        if (position % 2 == 0) {
            holder.itemContent.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        holder.itemContent.setOnClickListener(new RouteClickListener(this));
        return convertView;
    }

    public static final class ViewHolder {
        LinearLayout itemContent;
        TextView distanceText;
        TextView timeText;
        TextView difficultText;
        TextView titleText;
        ImageView cycleBar;
    }
}
