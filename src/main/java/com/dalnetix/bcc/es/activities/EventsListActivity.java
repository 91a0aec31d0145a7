/*
 * Builds the events section as two tabs, each hosting an EventListFragment. The second tab's
 * arguments carry favorites=1 and the first tab's carry nothing. onCreate logs the visit, sets up
 * the menu and title, then calls setup on the tab host before adding the tabs. Back always opens
 * the home screen and sends the close-all broadcast instead of finishing normally.
 */
package com.dalnetix.bcc.es.activities;

import com.google.analytics.tracking.android.EasyTracker;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.fragments.EventListFragment;
import com.dalnetix.bcc.es.util.FontHelper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

public class EventsListActivity extends BaseActivity{

    FragmentTabHost tabHost;

    public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        LocalyticsTracker.tagEvent(this, BaseActivity.localyticsSession, "visit_events");

        initNewRelic();
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
        setupSlidingMenu(savedInstanceState, true, R.string.menu_eventos);
        getSupportActionBar().setTitle(LocalizedStrings.get("section_eventlist"));

        //Tabs
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, because the tab host needs the fragment manager
        // and the content container to attach fragments.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        addTab(LocalizedStrings.get("events_list_tab1"), EventListFragment.class);
        addTab(LocalizedStrings.get("events_list_tab2"), EventListFragment.class);
    }

    private void addTab(String title, Class<?> fragment){
        // The localized title doubles as the tab's tag, so the tag changes with the language.
        FragmentTabHost.TabSpec tabSpec = tabHost.newTabSpec(title);

        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_bar, tabHost.getTabWidget(), false);
        TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_title);
        FontHelper.applyTypeface(this, tabTextView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        tabTextView.setText(title);
        tabSpec.setIndicator(tabView);

        Bundle bundle = new Bundle();
        // The kind of tab is chosen by comparing the title with the localized strings again. The
        // first tab gets an empty bundle, the second gets favorites=1, and any other title gets an
        // empty bundle.
        if (title.equals(LocalizedStrings.get("events_list_tab1"))){

        } else if (title.equals(LocalizedStrings.get("events_list_tab2"))){
            bundle.putInt("favorites", 1);
        }

        tabHost.addTab(tabSpec, fragment, bundle);
    }

    @Override
    public void onBackPressed() {
        // Starts the home screen without calling super, so this activity is not finished here. The
        // close-all broadcast is sent after the transition is set.
        startActivity(new Intent(this, HomeUserActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        sendCloseAllBroadcast();
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreen("Eventos");
        EasyTracker.getInstance(this).activityStart(this);
        // The manager is bound for as long as the activity is started and is released in onStop.
        spiceManager.start(this);
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        spiceManager.shouldStop();
        unregisterReceivers();
    }

}
