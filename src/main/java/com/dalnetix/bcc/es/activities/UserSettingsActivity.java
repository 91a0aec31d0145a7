package com.dalnetix.bcc.es.activities;

/**
 * The user's settings, each toggled on and off.
 */
public class UserSettingsActivity extends BaseActivity {
}
