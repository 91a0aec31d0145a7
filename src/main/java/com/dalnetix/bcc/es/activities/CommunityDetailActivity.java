package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.fragments.CommunityDetailFragment;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

/**
 * A community post (the "id" extra, or the push's item): CommunityDetailFragment shows it, with
 * its photo, like and share. The screen stays in portrait.
 */
public class CommunityDetailActivity extends BaseActivity {

	public String serviceUrl = "https://secure.service.example/" + "services/post/otherposts";
	public String favoriteUrl = "https://secure.service.example/" + "services/user/favorite";
	public SpiceManager requestManager = new SpiceManager(UncachedSpiceService.class);
	/** The JSON of the post's images, once it is loaded. */
	public String images = "";
	/** Set once the screen is in portrait, so the post is asked for only once. */
	public boolean orientationLocked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_detail);
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		setupSlidingMenu(savedInstanceState, true, R.string.menu_blog);
		getSupportActionBar().setTitle(LocalizedStrings.get("section_photolist"));
		// This runs only on first creation; after a restore, the fragment manager brings back the
		// fragment it had instead of getting a new one.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			// A push's item takes precedence over the "id" extra; with neither, the fragment gets
			// 0.
			args.putInt("id", pushItemId != 0 ? pushItemId : getIntent().getIntExtra("id", 0));
			CommunityDetailFragment fragment = CommunityDetailFragment.newInstance();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.activity_fragment_container, fragment).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This screen's own manager runs beside the base one, over the same span from onStart to
		// onStop.
		requestManager.start(this);
		registerReceivers();
	}

	@Override
	protected void onStop() {
		requestManager.shouldStop();
		unregisterReceivers();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back always opens the post list anew and then closes this screen.
		startActivity(new Intent(this, CommunityListActivity.class));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	public Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public BitmapDrawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(getResources(), bitmap);
	}
}
