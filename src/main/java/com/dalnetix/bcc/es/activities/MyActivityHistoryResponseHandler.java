/*
 * Handles one page of ride history for the history screen. It hides the loading indicator, then
 * either shows the service error or, for an empty first page, shows the no-result text and stops
 * paging. Otherwise each item becomes an ActivityHistoryItem with a difficulty icon and is added
 * to the screen's adapter. After that the list is attached or refreshed, paging stops at the last
 * page, and currentPage advances. The handler reads and writes the activity's currentPage and
 * historyAdapter, so it expects currentPage to name the page this response answers.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.adapter.MyActivityHistoryAdapter;
import com.dalnetix.bcc.es.model.ActivityHistoryItem;
import com.dalnetix.bcc.es.services.requests.listeners.ActivityHistoryListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MyActivityHistoryResponseHandler
    extends ActivityHistoryListener
{
    final MyActivityHistoryActivity activity;

    MyActivityHistoryResponseHandler(MyActivityHistoryActivity myActivityHistoryActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = myActivityHistoryActivity;
    }

    @Override
    public final void onResponse(String s)
    {
        try
        {
            JSONObject response = new JSONObject(s);
            activity.loadingProgress.setVisibility(View.GONE);
            if (hasError(response))
            {
                showMessage(RideSummaryActivity.class.getName(), response.getJSONObject("error"), activity);
                return;
            }
            JSONArray items = getResultArray(response);
            // Only an empty first page shows the no-result text. An empty later page goes on to
            // the finishing steps.
            if (items.length() == 0 && activity.currentPage == 1)
            {
                activity.noResultText.setText(activity.getResources().getString(R.string.no_result_my_activity));
                activity.noResultText.setVisibility(View.VISIBLE);
                activity.stopPaging();
                return;
            }
            activity.noResultText.setVisibility(View.GONE);
            JSONObject pagination = getPagination(response);
            // The adapter is created only when none exists, and page 1 does not reset it.
            if (activity.historyAdapter == null)
            {
                activity.historyAdapter = new MyActivityHistoryAdapter(activity);
            }
            // The loop runs one step past the last item. Each index below items.length() adds an
            // item, and the index equal to it does the finishing steps and returns, so an empty
            // page goes straight to finishing.
            int i = 0;
            do
            {
                if (i < items.length())
                {
                    JSONObject itemJson = items.getJSONObject(i);
                    ActivityHistoryItem item = new ActivityHistoryItem();
                    item.id = itemJson.getInt("id");
                    item.createdAt = itemJson.getString("created_at");
                    item.distance = itemJson.getString("distance");
                    item.time = itemJson.getString("time");
                    int j = 0;
                    // Difficulty maps "Baja" to the green bar, "Media" to orange and "Alta" to
                    // pink. Any other value leaves the icon as 0.
                    if (itemJson.getString("difficulty").equals("Baja"))
                    {
                        j = R.drawable.ic_cycle_bar_green;
                    }
                    int k = j;
                    if (itemJson.getString("difficulty").equals("Media"))
                    {
                        k = R.drawable.ic_cycle_bar_orange;
                    }
                    j = k;
                    if (itemJson.getString("difficulty").equals("Alta"))
                    {
                        j = R.drawable.ic_cycle_bar_pink;
                    }
                    item.difficultyIcon = j;
                    activity.historyAdapter.add(item);
                } else
                {
                    if (activity.currentPage == 1)
                    {
                        // The first page attaches the adapter. Later pages only notify it of the
                        // added rows.
                        activity.historyList.setAdapter(activity.historyAdapter);
                    } else
                    {
                        activity.historyAdapter.notifyDataSetChanged();
                    }
                    // For example, with lastpage 2, loading page 2 stops paging and currentPage
                    // becomes 3.
                    if (activity.currentPage == pagination.getInt("lastpage"))
                    {
                        activity.stopPaging();
                    }
                    activity.currentPage = activity.currentPage + 1;
                    activity.finishLoading();
                    // The activity is set again as the list's scroll listener after each page.
                    activity.historyList.setOnScrollListener(activity);
                    return;
                }
                i++;
            } while (true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
