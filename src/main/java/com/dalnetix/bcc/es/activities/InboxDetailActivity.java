/*
 * Shows one inbox message. onCreate takes the message id from pushItemId when that is nonzero and
 * from the intent's "id" extra otherwise, styles the four text views, and queues a request that
 * sends the id as inbox_id; inboxListener handles the result. spiceManager is bound in onStart and
 * released in onStop, and receivers are registered and unregistered alongside it.
 */
package com.dalnetix.bcc.es.activities;

import android.graphics.Typeface;
import android.os.Bundle;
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

public class InboxDetailActivity extends BaseActivity {

    TextView titleText;
    TextView dateText;
    TextView descriptionText;
    TextView leftDateText;

    /**
     * Example: pushItemId 0 with an "id" extra of 7 gives inboxId 7, which is sent as inbox_id=7.
     */
    int inboxId;
    public String inboxUrl  = "https://secure.cycling-app.example/" + "services/user/inbox";
    public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);

    /**
     * Takes this activity both as context and as the screen it fills.
     */
    private ProgressHidingListener inboxListener = new InboxDetailCallback(this, this);


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_detail);
        initNewRelic();

        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);

        Bundle mExtras = getIntent().getExtras();

        setupSlidingMenu(savedInstanceState, true, R.string.menu_buzon_de_mensajes);
        getSupportActionBar().setTitle(LocalizedStrings.get("inbox_detail_titleController"));
        if (pushItemId != 0) inboxId = pushItemId;
            else inboxId = mExtras.getInt("id");

        leftDateText = (TextView)findViewById(R.id.left_date);
        titleText = (TextView) findViewById(R.id.title);
        dateText = (TextView) findViewById(R.id.date);
        descriptionText = (TextView) findViewById(R.id.description);

        // Bold face for the left date and the title, regular face for the date and the
        // description.
        FontHelper.applyTypeface(this, leftDateText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, titleText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, dateText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, descriptionText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("inbox_id",String.valueOf(inboxId)));

        OptionalParamsRequest request = new OptionalParamsRequest(this, inboxUrl, params);
        // The request is queued before onStart starts spiceManager, and the result goes to
        // inboxListener.
        spiceManager.execute(request, inboxListener);
    }

    /**
     * Keeps the default finish, so the previous screen in the back stack shows, then replaces the
     * transition with a slide to the right.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        trackScreen("Detalle buzón");
        // Binding here lets the request queued in onCreate run; shouldStop in onStop releases the
        // binding.
        spiceManager.start(this);
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
        unregisterReceivers();
    }

}
