/*
 * Binds DrawerItem entries to the drawer's rows. Each row is styled by its labelRes and
 * highlighted flag, shows a count badge only on the message inbox entry, and carries labelRes as
 * its row id for MenuClickListener. getAppIntent builds either a launch intent for an installed
 * package or a view intent for that package's store page.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.model.DrawerItem;
import com.dalnetix.bcc.es.util.FontHelper;

public final class MenuAdapter extends ArrayAdapter<DrawerItem> {
	public static final class ViewHolder {
		LinearLayout row;
		TextView title;
		ImageView icon;
		TextView extra;
	}

	public MenuAdapter(Context pContext) {
		super(pContext, 0);
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder vh;

		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.row, viewGroup, false);

			vh = new ViewHolder();
			vh.row = (LinearLayout) view.findViewById(R.id.menu_row);
			vh.title = (TextView) view.findViewById(R.id.row_title);
			vh.icon = (ImageView) view.findViewById(R.id.row_icon);
			vh.extra = (TextView) view.findViewById(R.id.row_extra);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		view.setTag(vh);

		
		// Every branch sets the background, icon visibility and text color, so a reused row keeps
		// none of the styling from its last bind.
		if (this.getItem(position).labelRes == R.string.menu_otras_apps) {
			vh.row.setBackgroundResource(R.color.menu_other_apps_bg);
			vh.icon.setVisibility(View.GONE);
			vh.title.setTextColor(getContext().getResources().getColor(R.color.menu_other_apps_text));
		} else {
			if (this.getItem(position).highlighted) {
				vh.row.setBackgroundResource(R.color.black);
			} else {
				vh.row.setBackgroundResource(R.color.menu_list_items_bg);
			}
			vh.icon.setVisibility(View.VISIBLE);
			vh.title.setTextColor(getContext().getResources().getColor(R.color.white));			
		}
		

		// Because && short-circuits, extra is read only for the inbox entry, where it must be
		// non-null. Empty text hides the badge.
		if (this.getItem(position).labelRes == R.string.menu_buzon_de_mensajes && !this.getItem(position).extra.equals("")) {
			vh.extra.setVisibility(View.VISIBLE);
			vh.extra.setText(this.getItem(position).extra);
		} else {
			vh.extra.setVisibility(View.GONE);
		}
		

		// The row's id is labelRes, so the click listener gets the entry from the view id instead
		// of from the position.
		vh.row.setId(this.getItem(position).labelRes);
		vh.title.setText(this.getItem(position).title);

		FontHelper.applyTypeface(getContext(), vh.title, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

		vh.icon.setImageResource(this.getItem(position).icon);

		vh.row.setOnClickListener(new MenuClickListener(this));

		return view;
	}

	/**
	 * For an installed package it returns the package manager's launch intent, which is null if
	 * the package has no launcher activity; otherwise it returns an ACTION_VIEW intent for the
	 * store details page.
	 */
	protected final Intent getAppIntent(String packageId) {
		Intent intent = null;
		if (isInstalled(packageId)) {
			intent = getContext().getPackageManager().getLaunchIntentForPackage(packageId);
		} else {
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageId));
		}
		
		return intent;
	} 
	
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * case is reported as false.
     */
    private boolean isInstalled(String packageName)
    {
        PackageManager pm = getContext().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
