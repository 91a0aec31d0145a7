package com.dalnetix.bcc.es.activities;

/**
 * The sign-in chooser that BaseActivity.requireLogin opens for a user who is not logged in.
 */
public class EntryActivity extends BaseActivity {
}
