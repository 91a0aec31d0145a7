/*
 * Click listener that opens the activity graph for the "money" key through
 * MyActivityActivity.openGraph. The clicked view is ignored.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class MyActivityMoneySortListener
    implements View.OnClickListener
{
    final MyActivityActivity activity;

    MyActivityMoneySortListener(MyActivityActivity myActivityActivity)
    {
        activity = myActivityActivity;
    }

    @Override
    public final void onClick(View view)
    {
        MyActivityActivity.openGraph(activity, "money");
    }
}
