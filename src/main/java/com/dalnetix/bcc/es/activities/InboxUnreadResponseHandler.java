/*
 * Handles the unread-inbox-count response. On success it stores the count under "inbox_unread" in
 * preferences and updates the badge on the inbox row of the activity's sliding menu. On a service
 * error it shows the error through the listener's showMessage.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.requests.listeners.InboxUnreadListener;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class InboxUnreadResponseHandler
    extends InboxUnreadListener
{
    final BaseActivity activity;

    InboxUnreadResponseHandler(BaseActivity baseActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = baseActivity;
    }

    @Override
    public final void onResponse(String s)
    {
        try
        {
            JSONObject response = new JSONObject(s);
            if (hasError(response))
            {
                showMessage("BaseActivity", response.getJSONObject("error"), activity);
            } else
            {
                // The count is stored before any view work, so it is kept even when the menu row
                // or badge is missing.
                int i = getResultObject(response).getInt("unread");
                PreferencesHelper.putInt(activity.getApplicationContext(), "inbox_unread", i);
                // The inbox row is looked up in the sliding menu by the id
                // R.string.menu_buzon_de_mensajes. If it is not found, nothing is shown.
                LinearLayout inboxRow = (LinearLayout)activity.slidingMenu.findViewById(R.string.menu_buzon_de_mensajes);
                if (inboxRow != null)
                {
                    TextView badge = (TextView)inboxRow.findViewById(R.id.row_extra);
                    // With zero unread the badge is hidden, so an earlier count does not stay.
                    if (badge != null && i > 0)
                    {
                        // For example, 3 unread messages show the badge with the text "3".
                        badge.setVisibility(View.VISIBLE);
                        badge.setText(String.valueOf(i));
                        return;
                    }
                    if (badge != null)
                    {
                        badge.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
