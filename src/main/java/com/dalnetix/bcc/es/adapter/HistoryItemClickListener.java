/*
 * Opens the detail screen for a tapped history row. The row's view id, which
 * MyActivityHistoryAdapter sets to the item's id, is sent as the "id" extra, and the slide
 * animation then needs the adapter's context to be a MyActivityHistoryActivity.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.MyActivityDetailActivity;
import com.dalnetix.bcc.es.activities.MyActivityHistoryActivity;

final class HistoryItemClickListener implements View.OnClickListener {
    final MyActivityHistoryAdapter host;

    HistoryItemClickListener(MyActivityHistoryAdapter historyAdapter) {
        host = historyAdapter;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent(host.getContext(), MyActivityDetailActivity.class);
        intent.putExtra("id", id);
        host.getContext().startActivity(intent);
        ((MyActivityHistoryActivity) host.getContext()).overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
