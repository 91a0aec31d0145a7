/*
 * On a tap, starts CommunityDetailActivity with the tapped view's id as the "id" extra and sets a
 * slide transition. The cast needs the adapter's context to be a CommunityListActivity.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.CommunityDetailActivity;
import com.dalnetix.bcc.es.activities.CommunityListActivity;

final class CommunityClickListener implements View.OnClickListener {
	
	final CommunityAdapter adapter;

	CommunityClickListener(CommunityAdapter pAdapter) {
		adapter = pAdapter;
	}

	@Override
	public final void onClick(View view) {
		int storyId = view.getId();

		Intent intent = new Intent(adapter.getContext(), CommunityDetailActivity.class);
		intent.putExtra("id", storyId);
		adapter.getContext().startActivity(intent);
		((CommunityListActivity)adapter.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
