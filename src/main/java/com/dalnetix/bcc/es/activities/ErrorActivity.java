package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the message of an error that the server answered, from the "message" extra.
 */
public class ErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		// A missing "message" extra leaves the text empty; this single view is the whole screen.
		message.setText(getIntent().getStringExtra("message"));
		setContentView(message);
	}
}
