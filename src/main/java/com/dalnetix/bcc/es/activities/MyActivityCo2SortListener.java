/*
 * Click listener that opens the activity graph for the "co2" key through
 * MyActivityActivity.openGraph. The clicked view is ignored.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class MyActivityCo2SortListener
    implements View.OnClickListener
{
    final MyActivityActivity activity;

    MyActivityCo2SortListener(MyActivityActivity myActivityActivity)
    {
        activity = myActivityActivity;
    }

    @Override
    public final void onClick(View view)
    {
        MyActivityActivity.openGraph(activity, "co2");
    }
}
