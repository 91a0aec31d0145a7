package com.dalnetix.bcc.es.activities;

/**
 * The community posts list, the menu's blog row.
 */
public class CommunityListActivity extends BaseActivity {
}
