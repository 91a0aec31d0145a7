/*
 * Click listener that opens the activity graph for the "calories" key through
 * MyActivityActivity.openGraph. The clicked view is ignored.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class MyActivityCaloriesSortListener
    implements View.OnClickListener
{
    final MyActivityActivity activity;

    MyActivityCaloriesSortListener(MyActivityActivity myActivityActivity)
    {
        activity = myActivityActivity;
    }

    @Override
    public final void onClick(View view)
    {
        MyActivityActivity.openGraph(activity, "calories");
    }
}
