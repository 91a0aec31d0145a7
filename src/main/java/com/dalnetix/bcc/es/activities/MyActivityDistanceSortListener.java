/*
 * Click listener that opens the activity graph for the "distance" key through
 * MyActivityActivity.openGraph. The clicked view is ignored.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class MyActivityDistanceSortListener
    implements View.OnClickListener
{
    final MyActivityActivity activity;

    MyActivityDistanceSortListener(MyActivityActivity myActivityActivity)
    {
        activity = myActivityActivity;
    }

    @Override
    public final void onClick(View view)
    {
        MyActivityActivity.openGraph(activity, "distance");
    }
}
