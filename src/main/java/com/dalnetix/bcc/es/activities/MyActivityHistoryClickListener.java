/*
 * Opens MyActivityHistoryActivity on click. overridePendingTransition is called right after
 * startActivity so the slide in from the right and out to the left applies to that launch.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;

final class MyActivityHistoryClickListener
    implements View.OnClickListener
{
    final MyActivityActivity activity;

    MyActivityHistoryClickListener(MyActivityActivity myActivityActivity)
    {
        activity = myActivityActivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, MyActivityHistoryActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
