package com.dalnetix.bcc.es.activities;

/**
 * The user's profile: show, edit and save it, its image, the password, the activation mail and logout.
 */
public class UserProfileActivity extends BaseActivity {
}
