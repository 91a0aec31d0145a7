/*
 * Opens the detail screen for a tapped route. The row view's id, set by RoutesListAdapter to the
 * route id, goes out as the "id" extra, and the slide animation requires the adapter's context to
 * be a RoutesListActivity.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.activities.RoutesListActivity;

final class RouteClickListener implements View.OnClickListener {
    final RoutesListAdapter host;

    RouteClickListener(RoutesListAdapter routesListAdapter) {
        host = routesListAdapter;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent(host.getContext(), RouteDetailActivity.class);
        intent.putExtra("id", id);
        host.getContext().startActivity(intent);
        ((RoutesListActivity) host.getContext()).overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
