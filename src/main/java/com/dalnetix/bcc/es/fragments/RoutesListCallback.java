/*
 * Turns one page of the routes reply into list rows for the owning RoutesListFragment and moves
 * its paging state on. It hides the fragment's progress bar, shows a no-result message when the
 * first page is empty, and otherwise maps each entry to a Route. Routes are appended to the
 * current adapter, or to a new one on page 1. After each page it records whether the server's last
 * page was reached, adds 1 to currentPage and clears loading, which lets the fragment's onScroll
 * ask for the next page.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.Activity;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.adapter.RoutesListAdapter;
import com.dalnetix.bcc.es.model.Route;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RoutesListCallback extends ProgressHidingListener{
	final RoutesListFragment owner;

	RoutesListCallback(RoutesListFragment owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
    public final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            
            owner.loadingProgress.setVisibility(View.GONE);
            
            if (!hasError(json)) {
                JSONArray result = this.getResultArray(json);

                // Only an empty first page counts as no results; an empty later page takes the
                // else branch, adds no rows and still advances the page.
                if ((result.length() == 0) && (owner.currentPage == 1)) {
                    owner.noResultText.setVisibility(View.VISIBLE);
                    // myRoutesFlag is 1 only in the my-routes mode, so that list gets its own
                    // empty message.
                    if (owner.myRoutesFlag == 1) {
                        owner.noResultText.setText(owner.getResources().getString(R.string.no_result_my_route));
                    }
                    else {
                        owner.noResultText.setText(owner.getResources().getString(R.string.no_result_common));
                    
                    }
                    
                    owner.lastPageReached = true;
                }
                else {
                    owner.noResultText.setVisibility(View.GONE);
                    
                    JSONObject pagination = this.getPagination(json);
                    
                    // resetRoutesList nulls the adapter and page 1 always builds a new one, so
                    // rows from an earlier search are not carried over.
                    if ((owner.routesAdapter == null) || (owner.currentPage == 1)) {
                        owner.routesAdapter = new RoutesListAdapter(owner.getActivity());
                    }
                    
                    for (int i = 0; i < result.length(); i++)
                    {
                        JSONObject routeRaw = result.getJSONObject(i);
                        
                        Route route = new Route();
                        
                        route.id = routeRaw.getInt("id");
                        route.title = routeRaw.getString("title");
                        route.createdAt = routeRaw.getString("created_at");
                        route.distance = routeRaw.getString("distance");
                        route.time = routeRaw.getString("time");
                        route.province = routeRaw.getString("province");
                        route.difficulty = routeRaw.getString("difficulty");
                        // The difficulty text picks the bar icon: Baja gives green, Media orange
                        // and Alta pink; any other text leaves 0.
                        int difIcon = routeRaw.getString("difficulty").equals("Baja") ? R.drawable.ic_cycle_bar_green : 0;
                        
                        difIcon = routeRaw.getString("difficulty").equals("Media") ? R.drawable.ic_cycle_bar_orange : difIcon;
                        
                        difIcon = routeRaw.getString("difficulty").equals("Alta") ? R.drawable.ic_cycle_bar_pink : difIcon;
                        route.difficultyIcon = difIcon;
                        
                        owner.routesAdapter.add(route);
                    }
                  
                    
                    // Page 1 attaches the new adapter to the list; later pages only notify the
                    // adapter that is already attached.
                    if(owner.currentPage == 1) owner.routesList.setAdapter(owner.routesAdapter);
                    else {
                    	owner.routesAdapter.notifyDataSetChanged();
                    }
                    
                    // For example, with lastpage 3 the reply for page 3 sets lastPageReached and
                    // currentPage becomes 4, so onScroll stops requesting.
                    if(owner.currentPage == pagination.getInt("lastpage")) owner.lastPageReached = true;
                    
                    owner.currentPage = (owner.currentPage + 1);
                    owner.plainList = true;
                    owner.loading = false;
                    // The scroll listener is attached once data has arrived, so scroll-driven
                    // loads start only after a page is shown.
                    owner.routesList.setOnScrollListener(owner);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // A page that can't be read ends the loading, so a later scroll asks for it again.
            owner.loading = false;
        }
    }
}
