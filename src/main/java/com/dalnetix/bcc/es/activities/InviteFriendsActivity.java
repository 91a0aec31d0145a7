package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.fragments.InviteEmailFragment;
import com.dalnetix.bcc.es.fragments.InviteFriendsFragment;
import com.facebook.UiLifecycleHelper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

/**
* The invite friends activity, showing one of two fragments
*/
public class InviteFriendsActivity extends BaseActivity {

	/**
	 * The fragments
	 */
	private Fragment currentFragment;

	/**
	 * The fragment names 
	 */
	private String currentTag;

	/** The spice manager. */
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);

	/**
	 * offset, sendingEmail, emptyText and the tab numbers are public state for the hosted
	 * fragments.
	 */
	public int offset;

	public boolean sendingEmail;
	
	public String emptyText;

	public int tabContacts;
	public int tabEmail;
	public int tabShare;

	// Facebook helper
    public UiLifecycleHelper facebookHelper;
	
	public InviteFriendsActivity() {
		super();
		offset = 0;
		sendingEmail = false;
		emptyText = new String();
		// Tab ids are 1 to 3; 0 is never assigned to a tab.
		tabContacts = 1;
		tabEmail = 2;
		tabShare = 3;
	}

	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_invite);

		// Analytics
		LocalyticsTracker.tagEvent(this, localyticsSession, "visit_invite");
		
		// Find footer 
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);

		// Setup / listen sliding menu
		setupSlidingMenu(savedInstanceState, true, R.string.menu_inivitar_amigos);

		// fix action bar title
		getSupportActionBar().setTitle(LocalizedStrings.get("section_invitefriends"));

		// Setup facebook
		facebookHelper = new UiLifecycleHelper(this, null);
		// The Facebook helper has to receive every lifecycle call, including onCreate with the
		// saved state, to keep its session in step.
		facebookHelper.onCreate(savedInstanceState);

		// Show first fragment
		showFragment(0);

	}

	// Facebook request for save instance state
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		facebookHelper.onSaveInstanceState(state);
	}

	// Facebook request for destroy
	@Override
	public void onDestroy() {
		super.onDestroy();
		facebookHelper.onDestroy();
	}
	
	// Facebook request for resume
	@Override
	public void onResume() {
		// Here the helper resumes before super.onResume, while in onPause it runs after
		// super.onPause.
		facebookHelper.onResume();
		super.onResume();
	}
	
	// Facebook request for pause
	@Override
	public void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		trackScreen("visit_invite");
		spiceManager.start(this);
		registerReceivers();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		spiceManager.shouldStop();
		unregisterReceivers();
	}

	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// currentTag is set by showFragment(0) in onCreate, so it is non-null here; from the email
		// fragment, back returns to the main invite fragment instead of leaving.
		if(currentTag.equals("com.dalnetix.bcc.es.invite_email_fragment_tag")) {
			showFragment(0);
			return;
		}
		else {
			Intent goBack = new Intent(this, HomeUserActivity.class);
			startActivity(goBack);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			sendCloseAllBroadcast();
		}
	}

	/**
	 * Show one of the fragments
	 * @param fragment
	 */
	public final void showFragment(int fragment) {
		// Find fragment manager
		FragmentManager fm = getSupportFragmentManager();

		// Create transaction
		FragmentTransaction ft = fm.beginTransaction();

		//// Add / remove / replace
		if(fragment == 0) {
			// Track
			trackScreen("Invitar amigos");
			// Each branch resets the action bar title, because both fragments share the same
			// container and the title must follow the visible one.
			getSupportActionBar().setTitle(LocalizedStrings.get("section_invitefriends"));
			// Set fragment
			currentFragment = InviteFriendsFragment.newInstance();
			// The tag string must match exactly the one checked in onBackPressed.
			currentTag =  "com.dalnetix.bcc.es.invite_fragment_tag";
		}
		else {
			trackScreen("Invitar amigos por Email");
			getSupportActionBar().setTitle(LocalizedStrings.get("invite_email_titleController"));
			currentFragment = InviteEmailFragment.newInstance();
			// onBackPressed compares against this exact tag to decide between going back to
			// fragment 0 and leaving.
			currentTag =  "com.dalnetix.bcc.es.invite_email_fragment_tag";
		}
		//// Add / remove / replace
		ft.replace(R.id.fragment_container, currentFragment, currentTag);

		// No back stack
		ft.disallowAddToBackStack();

		// Params
		Bundle params = new Bundle();

		// Set args
		currentFragment.setArguments(params);

		// Replace content
		ft.commit();
	}
	
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to the Facebook helper, whatever requestCode it carries.
		facebookHelper.onActivityResult(requestCode, resultCode, data, new InviteFriendsDialogCallback(this));
	}
}
