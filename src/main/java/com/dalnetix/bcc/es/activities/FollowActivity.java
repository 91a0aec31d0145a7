/*
 * Shows the follow screen: a localized title and intro text plus three icons, each of which opens
 * a social profile in whatever app handles the link. The activity is the click listener for all
 * three icons. onClick tracks a screen name and then hands the matching URL to openUrl. Back opens
 * the home screen and sends the close-all broadcast rather than finishing normally.
 */
package com.dalnetix.bcc.es.activities;

import com.google.analytics.tracking.android.EasyTracker;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.util.FontHelper;

public class FollowActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleText, commentText;
    private ImageView twitterIcon, facebookIcon, googlePlusIcon;

    /**
     * Profile addresses opened by onClick. Each one is parsed into a Uri as written.
     */
    String twitterUrl = "https://twitter.com/ExampleCyclingApp";
    String facebookUrl = "https://www.facebook.com/pages/Example-Cycling-App/000000000000000";
    String googlePlusUrl = "https://plus.google.com/000000000000000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        LocalyticsTracker.tagEvent(this, BaseActivity.localyticsSession, "visit_follow");

        initNewRelic();
        titleText = (TextView)  findViewById(R.id.txt_title);
        commentText = (TextView) findViewById(R.id.txt_comment);

        FontHelper.applyTypeface(this, titleText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, commentText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        // Texts come from the localized strings, not from layout resources, so they follow the
        // app's own language setting.
        titleText.setText(LocalizedStrings.get("follow_introTextTitle"));
        commentText.setText(LocalizedStrings.get("follow_introText"));

        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);

        setupSlidingMenu(savedInstanceState, true, R.string.menu_siguenos);
        getSupportActionBar().setTitle(LocalizedStrings.get("section_follow"));

        twitterIcon = (ImageView) findViewById(R.id.img_twitter);
        facebookIcon = (ImageView) findViewById(R.id.img_facebook);
        googlePlusIcon = (ImageView) findViewById(R.id.img_googleplus);

        // All three icons share this activity as their listener, so onClick tells them apart by
        // view id.
        twitterIcon.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        googlePlusIcon.setOnClickListener(this);


    }

    public void onClick(View v) {
        // A view with any other id falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.img_twitter:
                // The click is tracked before the external app opens, so it is recorded even if
                // the user never returns.
                trackScreen("Síguenos > Twitter");
                openUrl(twitterUrl);
                break;
            case R.id.img_facebook:
                trackScreen("Síguenos > Facebook");
                openUrl(facebookUrl);
                break;
            case R.id.img_googleplus:
                trackScreen("Síguenos > Google+");
                openUrl(googlePlusUrl);
                break;
        }
    }

    private void openUrl(String url) {
        // ACTION_VIEW lets the system pick a browser or the service's own app. If no app can
        // handle the link, startActivity throws ActivityNotFoundException.
        Intent intentOpenBrowser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(intentOpenBrowser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracked on every start, so coming back from the browser counts as a new view of this
        // screen.
        trackScreen("Síguenos");
        EasyTracker.getInstance(this).activityStart(this);
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        unregisterReceivers();
    }

    @Override
    public void onBackPressed() {
        // Opens home explicitly instead of calling super, then sends the close-all broadcast.
        startActivity(new Intent(this, HomeUserActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        sendCloseAllBroadcast();
    }
}
