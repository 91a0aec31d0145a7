/*
 * Handles one page of the inbox response for the inbox list screen. Once the body parses, it hides
 * the progress bar and then takes one of three paths: it shows the service error, or it shows the
 * empty-inbox text for an empty first page, or it turns each entry into an InboxMessage added to
 * the screen's adapter. It reads and writes the activity's currentPage, inboxAdapter and paging
 * state directly, so each call expects currentPage to name the page this response answers. After a
 * page is added, the counter advances and the activity is set again as the list's scroll listener.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.adapter.InboxAdapter;
import com.dalnetix.bcc.es.model.InboxMessage;
import com.dalnetix.bcc.es.services.requests.listeners.InboxListListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InboxListResponseHandler
    extends InboxListListener
{
    /**
     * Screen whose views, adapter and page counter this handler updates.
     */
    final InboxListActivity activity;

    InboxListResponseHandler(InboxListActivity inboxListActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = inboxListActivity;
    }

    @Override
    public final void onResponse(String s)
    {
        try
        {
            JSONObject response = new JSONObject(s);
            // This runs before any branch, so the bar is also hidden for error and empty results.
            activity.progressBar.setVisibility(View.GONE);
            if (hasError(response))
            {
                showMessage(InboxListActivity.class.getName(), response.getJSONObject("error"), activity);
                return;
            }
            JSONObject result = getResultObject(response);
            // Only an empty first page counts as no result. An empty later page falls through,
            // adds nothing and still advances the counter.
            if (result.getJSONArray("inbox").length() == 0 && activity.currentPage == 1)
            {
                activity.noResultText.setText(activity.getResources().getString(R.string.no_result_inbox));
                activity.noResultText.setVisibility(View.VISIBLE);
                InboxListActivity.markReachedEnd(activity);
                return;
            }
            activity.noResultText.setVisibility(View.GONE);
            JSONObject pagination = getPagination(response);
            // Page 1 always gets a new adapter, so a reload starts from an empty list instead of
            // adding to the old rows. Later pages add to the existing adapter.
            if (activity.inboxAdapter == null || activity.currentPage == 1)
            {
                activity.inboxAdapter = new InboxAdapter(activity);
            }
            JSONArray inbox = result.getJSONArray("inbox");
            for (int i = 0; i < inbox.length(); i++)
            {
                JSONObject messageJson = inbox.getJSONObject(i);
                InboxMessage message = new InboxMessage();
                message.setId(messageJson.getInt("id"));
                message.setTitle(messageJson.getString("title"));
                message.setContent(messageJson.getString("content"));
                message.setCreatedAt(messageJson.getString("created_at"));
                message.setIconUrl(messageJson.getString("urlicon"));
                // Any status other than exactly "read" counts as unread.
                if (messageJson.getString("status").equals("read"))
                {
                    message.setStatus(InboxMessage.STATUS_READ);
                } else
                {
                    message.setStatus(InboxMessage.STATUS_UNREAD);
                }
                activity.inboxAdapter.add(message);
            }

            // The first page attaches the new adapter to the list. Later pages only tell the
            // existing adapter that rows were added.
            if (activity.currentPage == 1)
            {
                activity.inboxList.setAdapter(activity.inboxAdapter);
            } else
            {
                activity.inboxAdapter.notifyDataSetChanged();
            }
            // Paging stops when the page just loaded equals lastpage. For example, with lastpage
            // 3, loading page 3 marks the end and then sets currentPage to 4.
            if (activity.currentPage == pagination.getInt("lastpage"))
            {
                InboxListActivity.markReachedEnd(activity);
            }
            activity.currentPage = activity.currentPage + 1;
            InboxListActivity.markLoadingFinished(activity);
            activity.inboxList.setOnScrollListener(activity);
            return;
        }
        catch (JSONException e)
        {
            // A malformed body or missing key ends handling here with a stack trace, and none of
            // the later paging steps run.
            e.printStackTrace();
        }
    }
}
