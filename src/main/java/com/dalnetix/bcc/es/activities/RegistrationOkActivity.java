/*
 * Confirmation screen shown once registration succeeds. It fills a title and three message views
 * with localized strings, rendering two of them as HTML so that embedded line breaks show. The
 * continue button is handled by RegistrationOkClickListener. Back does not return to the form: it
 * broadcasts a close-all message, opens HomeUserActivity and finishes. onStart and onStop pair
 * screen tracking, EasyTracker and receiver registration.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.util.FontHelper;
import com.google.analytics.tracking.android.EasyTracker;

public class RegistrationOkActivity extends BaseActivity {

	private Button continueButton;
	
	private TextView subHeaderText;
	private TextView messageText;
	private TextView messageText1;
	private TextView messageText2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_ok);
    	
    	// set custom action bar
    	getSupportActionBar().setTitle(
    			LocalizedStrings.get("userauth_register_title"));
    	
	    //Setup fonts for TV
	    subHeaderText = (TextView) findViewById(R.id.sub_header_txt);
	    messageText = (TextView) findViewById(R.id.message);
	    messageText1 = (TextView) findViewById(R.id.message1);
	    messageText2 = (TextView) findViewById(R.id.message2);
	    	    
    	FontHelper.applyTypeface(this, subHeaderText,
    			"fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
    	FontHelper.applyTypeface(this, messageText,
    			"fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
    	FontHelper.applyTypeface(this, messageText1,
    			"fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
    	FontHelper.applyTypeface(this, messageText2,
    			"fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
    	
    	messageText.setText(LocalizedStrings.get("userauth_register_success_title"));
    	// The Java literal "\\n" matches a backslash followed by n as two characters in the stored
    	// text, not a real newline; Html.fromHtml ignores plain line breaks, so "Line1\nLine2"
    	// becomes "Line1<br />Line2" to render on two lines.
    	messageText1.setText(Html.fromHtml(LocalizedStrings.get("userauth_register_success_subtitle_ios").replace("\\n", "<br />")));
    	messageText2.setText(Html.fromHtml(LocalizedStrings.get("userauth_register_success_body_ios").replace("\\n", "<br />")));

	    initNewRelic();
	    
	    // Unlike the registration form, which passes true and a menu title, this screen passes
	    // false and -1 to setupSlidingMenu.
	    setupSlidingMenu(savedInstanceState, false, -1);

		// continue button
	    continueButton = (Button) findViewById(R.id.index_btn);
    	FontHelper.applyTypeface(this, continueButton,
    			"fonts/CABIN-BOLD.TTF", Typeface.BOLD);

    	continueButton.setText(LocalizedStrings.get("gral_continue"));

		continueButton.setOnClickListener(new RegistrationOkClickListener(this));
	}


	@Override
	public void onBackPressed() {
    	//Send Broadcast Message to close all menus
    	sendCloseAllBroadcast();
    	
    	// Going home replaces normal back navigation, so the user never returns to the
    	// registration flow from here.
    	startActivity(new Intent(RegistrationOkActivity.this, HomeUserActivity.class));
    	finish();
	}

	@Override
	public void onStart() {
	    super.onStart();
	    trackScreen("Registro completado ok"); //Tracking
	    
		// activityStart here is matched by activityStop in onStop, so the analytics session spans
		// only the visible lifetime of the screen.
		EasyTracker.getInstance(this).activityStart(this); //GATracking to show statistics
	    
	    registerReceivers();	    
	}
	
	@Override
	public void onStop() {	    
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	    // Must stay paired with registerReceivers in onStart so receivers are not left registered
	    // once the screen stops.
	    unregisterReceivers();
	}
	
}
