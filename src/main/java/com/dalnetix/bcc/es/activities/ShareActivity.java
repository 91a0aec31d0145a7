/*
 * Lets the user share an item, such as a route, post or calendar event, on Facebook, Twitter or
 * Google+. The item is described by intent extras read in onCreate. onClick first reports the
 * share to the server through spiceManager, then opens the chosen network: the native Facebook
 * share dialog when a Facebook app can receive text, or the web sharer when none can, a web tweet
 * page, or a PlusShare intent. uiHelper receives each lifecycle call and every activity result, so
 * the Facebook dialog can finish. Back navigation and the close button lead home, or back to the
 * shared item's detail screen.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.util.FontHelper;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.plus.PlusShare;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ShareActivity class.
 * Holds share icons to perform different sharings.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	/** The native Facebook UI lifecycle helper object */
	public UiLifecycleHelper uiHelper;
	
	/** Request object */
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	
	/** The urlToShare */
	private String urlToShare;
	
	/** The textFbToShare */
	private String textFbToShare;
	
	/** The textTwToShare */
	private String textTwToShare;
	
	/** The textGpToShare */
	private String textGpToShare;
	
	/** The entityToShare */
	private String entityToShare;
	
	/** The idToShare */
	private int idToShare;
		
	/** The type of share. */
	private int shareType;
	
	/** The Facebook type. */
	private final int facebookType = 1;

	/** The Twitter type. */
	private final int twitterType = 2;
	
	/** The Google plus type. */
	private final int googlePlusType = 3;
	
	/** A boolean to know if we have to go home after pressing close button. */
	private boolean goHome = false;
	
	/** The shareUrl.  */
	public String shareUrl = "https://secure.service.example/" + "services/user/share";
	
	/** The Button to close the share view. */
	private Button closeButton;
	
	/** The titleText. */
	private TextView titleText;
	
	/** The shareText. */
	private TextView shareText;
	
	/** The pageTitle. */
	private String pageTitle;
	
	/** The pageText. */
	private String pageText;
	
	/** The action share container. */
	private LinearLayout actionShareContainer;
	
	/** The action share text. */
	private TextView actionShareText;
	
	/** The facebook request code.  */
	public int facebookRequestCode = 1;
	
	/** The twitter request code.  */
	public int twitterRequestCode = 2;
	
	/** The google plus request code.  */
	public int googlePlusRequestCode = 3;
	
	/** The facebook icon. */
	private ImageView facebookIcon;
	
	/** The twitter icon. */
	private ImageView twitterIcon;
	
	/** The google plus icon. */
	private ImageView googlePlusIcon;
	
	/** The twitter key. */
	private String twitterKey = "twitter";
	
	/** The google plus key. */
	private String googlePlusKey = "google_plus";
	
	/** The facebook key. */
	private String facebookKey = "facebook";
	
	/** The share handler. */
	private ProgressHidingListener shareHandler = new ShareResponseHandler(this, this);
	
	/**
	 * On create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_share);
		initNewRelic();
		
		//Initializes the action bar
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.share_bar);
        
        footerLayout = (RelativeLayout)findViewById(R.id.footer_layout);
        Bundle extras = getIntent().getExtras();
        
        setupSlidingMenu(savedInstanceState, true, -1);

        // No session callback is given; share dialog results are handled in onActivityResult.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
		
        //Retrieves data for sharing
        urlToShare = extras.getString("urlToShare");
        textFbToShare = extras.getString("textFbToShare");
        textTwToShare = extras.getString("textTwToShare");
        textGpToShare = extras.getString("textGpToShare");
        entityToShare = extras.getString("entityToShare");
        idToShare = extras.getInt("idToShare");
        
        actionShareContainer = (LinearLayout) findViewById(R.id.action_share_container);
        actionShareText = (TextView) findViewById(R.id.action_share_text);
        FontHelper.applyTypeface(this, actionShareText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        // The action box only appears when the sender set isFromAction; otherwise it keeps its
        // layout visibility.
        if (extras.getBoolean("isFromAction")) {
        	actionShareContainer.setVisibility(View.VISIBLE);
        	actionShareText.setText(extras.getString("textFromAction"));
        }
        
        pageTitle = extras.getString("titleSharePage");
        pageText = extras.getString("textSharePage");
        // When set, navigateBack opens the home screen instead of the shared item's detail screen.
        if (extras.getBoolean("goHome")) {
        	goHome = true;
        }
        
        // Close button in the custom action bar
        closeButton = (Button) actionBar.getCustomView().findViewById(R.id.end_button);        
        FontHelper.applyTypeface(this, closeButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        closeButton.setText(LocalizedStrings.get("share_btn_close"));
        closeButton.setOnClickListener(new ShareCloseListener(this));
        
        facebookIcon = (ImageView) findViewById(R.id.img_facebook);
        twitterIcon = (ImageView) findViewById(R.id.img_twitter);
        googlePlusIcon = (ImageView) findViewById(R.id.img_googleplus);
        facebookIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        googlePlusIcon.setOnClickListener(this);
        
        titleText = (TextView) findViewById(R.id.txt_title);
        shareText = (TextView) findViewById(R.id.txt_share);
        FontHelper.applyTypeface(this, titleText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, shareText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        
        titleText.setText(pageTitle);
        shareText.setText(pageText);
	}
	
	/**
	 * On click
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Starts empty and stays empty when the clicked view is none of the three icons.
		String socialUsed = new String();
		switch (id) {
		case R.id.img_facebook:
			socialUsed = facebookKey;
			shareType = facebookType;
			break;
		
		case R.id.img_twitter:
			socialUsed = twitterKey;
			shareType = twitterType;
			break;

		case R.id.img_googleplus:
			socialUsed = googlePlusKey;
			shareType = googlePlusType;
			break;

		default:
			break;
		}
		// The share is reported for every click, before the network is opened and even if it is
		// later cancelled. Example: sharing route 42 on Twitter sends share_id=42, share=route,
		// sharesocial=twitter.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("share_id", String.valueOf(idToShare)));
		nameValuePairs.add(new BasicNameValuePair("share", entityToShare));
		nameValuePairs.add(new BasicNameValuePair("sharesocial", socialUsed));
		OptionalParamsRequest shareRequest = new OptionalParamsRequest(this, shareUrl, nameValuePairs);								
		// The request runs asynchronously; this method goes straight on to open the network
		// without waiting for the reply.
		spiceManager.execute(shareRequest, shareHandler);
	
		switch(shareType) {
			case facebookType: //This code is to share in facebook
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
				boolean facebookAppFound = false;
				// This plain-text send intent is only used to probe for an installed Facebook app;
				// it is never started.
				List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, 0);								
				for (ResolveInfo info : matches) {		   	 
					// The first activity whose lowercased package name starts with "com.facebook"
					// counts as the app.
					if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
						shareIntent.setPackage(info.activityInfo.packageName);
						facebookAppFound = true;
						break;
					}
				}

				if (facebookAppFound) {
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this).setLink(urlToShare).build();
					uiHelper.trackPendingDialogCall(shareDialog.present());
				} else {
					// Without the app, the link is URL-encoded into the sharer address and opened
					// in a viewer, with the Facebook request code.
					String facebookUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(urlToShare);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));	    			    		
					startActivityForResult(webIntent, facebookRequestCode);					
				}					
	
				break;	
			case twitterType:  //This code is to share in twitter
	
				// The tweet text and link are joined with a space and encoded together as one text
				// parameter, so spaces in the text become %20.
				String twitterUrl = "https://twitter.com/intent/tweet?source=webclient&text=" + Uri.encode(textTwToShare + " " + urlToShare);
				Intent twitterIntent = new Intent(Intent.ACTION_VIEW);    			    		
				twitterIntent.setData(Uri.parse(twitterUrl));	    			    		
				startActivityForResult(twitterIntent, twitterRequestCode);				
				break;	
	
			case googlePlusType:  //This code is to share in google plus
	
				// Builds a plain-text Google+ share with the share text and the URL as content.
				Intent googlePlusIntent = new PlusShare.Builder(this)
					.setType("text/plain")
					.setText(textGpToShare)
					.setContentUrl(Uri.parse(urlToShare))
					.getIntent();
				startActivityForResult(googlePlusIntent, googlePlusRequestCode);
				
				break;
		}		
	}

    /**
     * On save instance state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Saved after the activity's own state so that the helper can keep track of a pending
    	// Facebook dialog across recreation.
    	uiHelper.onSaveInstanceState(outState);
    }
    
	/**
	 * On destroy
	 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    /**
     * On resume.
     */
	@Override
	public void onResume() {			
		// The helper is resumed before the activity's own onResume.
		uiHelper.onResume();
		super.onResume();
	}
	
	/**
	 * On activity result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results for every request code, including Twitter and Google+, go to uiHelper with a new
	    // ShareDialogCallback; the super method is not called.
	    uiHelper.onActivityResult(requestCode, resultCode, data, new ShareDialogCallback(this));
	}

	/**
	 * On pause
	 */
    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }
	
	/**
	 * On start
	 */
	@Override
	public void onStart() {
		super.onStart();	
		spiceManager.start(this);
		registerReceivers();
	}
	
	
	/**
	 * On stop.
	 */
	@Override
	public void onStop() {
		super.onStop();
		spiceManager.shouldStop();
		unregisterReceivers();
	}

	/**
	 * On back pressed
	 */
	@Override
    public void onBackPressed() {
    	// Back and the close button both lead to navigateBack.
    	navigateBack();
    }

	/**
	 * Navigate back.
	 */
    final void navigateBack() {
		Intent intent = null;
		// With goHome set, the other extras are not used here and no id is added.
		if (goHome) {
			intent = new Intent(this, HomeUserActivity.class);
		}
		else {
			// Each known entity maps to its detail screen. With any entity other than route, post
			// or calendar_event, intent stays null when putExtra is called.
			if (entityToShare.equals("route")) {
				intent = new Intent(this, RouteDetailActivity.class);	
			}    
			if (entityToShare.equals("post")) {
				intent = new Intent(this, CommunityDetailActivity.class);	
			}
			if (entityToShare.equals("calendar_event")) {
				intent = new Intent(this, EventsDetailActivity.class);	
			}
			// The id sent lets the detail screen reopen the same item.
			intent.putExtra("id", idToShare);
		}
    	startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    	// The share screen is closed so it does not stay behind the screen just opened.
    	finish();
    }
    
}
