/*
 * Lists the community posts. onCreate wires the list to a CommunityAdapter and the create button,
 * then sends one request with type=community to postsUrl. The answer goes to showPosts, which
 * turns each entry of "result" into a Record and adds it to the adapter. Back goes home and
 * broadcasts the close signal instead of finishing this screen directly.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.adapter.CommunityAdapter;
import com.dalnetix.bcc.es.model.Record;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The community's posts (the menu's blog row), from services/post/otherposts; a tap opens a post
 * and the create button opens the new post form.
 */
public class CommunityListActivity extends BaseActivity {

	public String postsUrl = "https://secure.service.example/" + "services/post/otherposts";
	/**
	 * A second request manager beside the base class's spiceManager; it is started and stopped
	 * with this screen in onStart and onStop.
	 */
	public SpiceManager postsManager = new SpiceManager(UncachedSpiceService.class);
	ListView postsList;
	CommunityAdapter postsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_list);
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		setupSlidingMenu(savedInstanceState, true, R.string.menu_blog);
		getSupportActionBar().setTitle(LocalizedStrings.get("section_photolist"));
		postsList = (ListView) findViewById(R.id.community_list);
		postsAdapter = new CommunityAdapter(this);
		postsList.setAdapter(postsAdapter);
		findViewById(R.id.community_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CommunityListActivity.this, CommunityCreateActivity.class));
				overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
			}
		});
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "community"));
		postsManager.execute(new OptionalParamsRequest(this, postsUrl, params), new ProgressHidingListener(this) {
			@Override
			public void onResponse(String response) {
				showPosts(response);
			}
		});
	}

	final void showPosts(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Goes on only when "error" equals Boolean false; any other value, such as true or an
			// error object, leaves the list unchanged.
			if (!json.opt("error").equals(false)) {
				return;
			}
			JSONArray posts = json.getJSONArray("result");
			// A post missing id, title, content or images throws JSONException and ends the loop;
			// the posts added before it stay in the list.
			for (int i = 0; i < posts.length(); i++) {
				JSONObject post = posts.getJSONObject(i);
				Record record = new Record();
				record.id = post.getInt("id");
				record.title = post.getString("title");
				record.description = post.getString("content");
				record.imageUrl = post.getString("images");
				postsAdapter.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		postsManager.start(this);
		registerReceivers();
	}

	@Override
	protected void onStop() {
		postsManager.shouldStop();
		unregisterReceivers();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomeUserActivity.class));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// The broadcast reaches every screen whose CLOSE_ALL receiver is registered, this one
		// included because it is still started; this method does not call finish() itself.
		sendCloseAllBroadcast();
	}
}
