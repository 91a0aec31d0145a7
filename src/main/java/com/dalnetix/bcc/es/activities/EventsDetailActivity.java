/*
 * Shows one event's detail screen. onCreate inflates the layout, takes the event id from
 * pushItemId when that is nonzero and otherwise from the launching intent's "id" extra, styles the
 * text views, and queues a request that sends the id as event_id; detailListener handles the
 * response. onStart starts spiceManager and registers receivers, and onStop reverses both, so the
 * two methods must stay paired. Back navigation finishes normally and replaces the exit transition
 * with a slide.
 */
package com.dalnetix.bcc.es.activities;

import com.google.analytics.tracking.android.EasyTracker;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.FontHelper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EventsDetailActivity extends BaseActivity {

    TextView titleText;
    TextView dateText;
    TextView leftDateText;
    TextView subTitleText;
    TextView messageText;
    TextView messageFooterText;
    ImageView shareImage;
    ImageView likeImage;

    /**
     * Id sent as event_id. It is set once in onCreate, from pushItemId when that is nonzero and
     * from the intent extra otherwise.
     */
    int eventId;
    int shareId;

    String shareUrl;
    String shareTitle;
    String shareTextFb;
    String shareTextGp;
    String shareSubtitle;
    String shareTextTw;

    /**
     * Endpoint that the request built in onCreate is sent to. It joins the host with the service
     * path.
     */
    public String eventsUrl  = "https://secure.cycling-app.example/" + "services/event/otherevents";
    /**
     * Backed by Robospice's UncachedSpiceService, so responses are not kept in a cache between
     * requests. It is bound in onStart and released in onStop.
     */
    public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
    private final String calendarEventKey = "calendar_event";
    boolean liked = false;
    int favoriteCount = 0;
    public String favoriteUrl  = "https://secure.cycling-app.example/" + "services/user/favorite";
    public boolean isFavorite = false;
    public String statusText = new String();

    /**
     * Both listeners take this activity twice, as context and as the screen they update. Only
     * detailListener is attached to a request in this class.
     */
    ProgressHidingListener eventsListener = new EventsDetailCallback(this, this);
    private ProgressHidingListener detailListener = new EventDetailResponseCallback(this,this );


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_detail);
        initNewRelic();
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
        Bundle mExtras = getIntent().getExtras();

        setupSlidingMenu(savedInstanceState, true, R.string.menu_eventos);
        getSupportActionBar().setTitle(LocalizedStrings.get("events_detail_titleController"));
        // Example: pushItemId 42 gives eventId 42 whatever the intent carries, while pushItemId 0
        // falls back to the "id" extra.
        if (pushItemId != 0) eventId = pushItemId;
            else eventId = mExtras.getInt("id");


        titleText = (TextView)findViewById(R.id.title_text);
        dateText = (TextView)findViewById(R.id.date_text);
        leftDateText = (TextView)findViewById(R.id.left_date);
        subTitleText = (TextView)findViewById(R.id.sub_title_text);
        messageText = (TextView)findViewById(R.id.messagge_text);
        messageFooterText = (TextView)findViewById(R.id.message_footer_text);
        shareImage = (ImageView) findViewById(R.id.img_share);
        likeImage = (ImageView) findViewById(R.id.img_like);

        // Lets links in the message text be tapped once the listener fills it.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());

        // Titles and the left date get the bold face, and the other texts get the regular one.
        FontHelper.applyTypeface(this, titleText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, dateText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, leftDateText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, subTitleText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, messageText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, messageFooterText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        // The only parameter is the id as decimal text, so eventId 42 is sent as event_id=42.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("event_id",String.valueOf(eventId)));

        OptionalParamsRequest request = new OptionalParamsRequest(this, eventsUrl,params);
        // The request is queued while onCreate runs, before onStart binds spiceManager to this
        // activity; the response goes to detailListener.
        spiceManager.execute(request, detailListener);


    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreen("Detalle evento");
        EasyTracker.getInstance(this).activityStart(this);
        // Binding the manager here lets the request queued in onCreate run and deliver its result
        // to detailListener.
        spiceManager.start(this);
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        // Releases the binding made in onStart, so a restart binds again cleanly.
        spiceManager.shouldStop();
        unregisterReceivers();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has finished the activity, replacing the default exit
        // transition with a slide to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
