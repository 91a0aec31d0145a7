/*
 * Builds the route details step for the first unsynced ride and sends that ride to the server.
 * onCreate must run first, because it builds shareCallback, which takes the server reply, and
 * loads every tag. onCreateView reads the ride from the activity's rideDao, pre-fills the name and
 * hides the photos row when there is no media. It also wires the skip, save and photos clicks to
 * other listeners and lays out the tags in rows of three, marking those in the ride's tag ids.
 * onBackPressedCheck either submits at once or asks first. submitRoute updates the ride from the
 * name box, shows a dialog and posts the ride's fields through the activity's spiceManager.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ProvinceDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.TagDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Label;
import com.dalnetix.bcc.es.model.Tag;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RouteDetailsFragment extends Fragment
{
	private Button skipButton;
	private Button saveButton;
	private TextView nameLabel;
	private TextView tagsLabel;
	private TextView photosLabel;
	private TextView arrowLabel;
	private DatabaseHelper dbHelper;
	RideDao rideDao;
	/**
	 * Set in onCreateView; onBackPressedCheck and submitRoute read it, so both need onCreateView
	 * to have run.
	 */
	Activity2 route;
	int shareId;
	TextLoader localizer;
	/**
	 * Holds the dialog that submitRoute shows; because it is built with setCancelable(false), the
	 * back key does not close it.
	 */
	AlertDialog progressDialog;
	
	String routeTitle;
	public TextView routeNameView;
	public LinearLayout photosContainer;
	public LinearLayout tagsContainer;
	public ProvinceDao provinceDao;
	public TagDao tagDao;
	
	/**
	 * Comma-separated tag ids copied from the ride in onCreateView; isTagSelected splits this
	 * string to mark the tag views.
	 */
	String selectedTags;
    String shareUrl;
    String shareTextFb;
    String shareTextTw;
    String shareTextGp;
    String shareTitle;
    String shareSubtitle;
	
	/**
	 * Starts empty and is replaced in onCreate by every tag from tagDao, so it is filled before
	 * onCreateView lays the tags out.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	/**
	 * The save type sent for a ride that has a name.
	 */
	private final String routeType = "route";
	/**
	 * No method of this class changes it, so a named route is always sent with visibility
	 * "published".
	 */
	private boolean isPublished = true;	
    
	/**
	 * Built in onCreate and handed to spiceManager in submitRoute to handle the server reply.
	 */
	private ProgressHidingListener shareCallback;
	
	public static RouteDetailsFragment newInstance() 
	{
		final RouteDetailsFragment fragment = new RouteDetailsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}
	
	public RouteDetailsFragment() 
	{
	}

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        // Built here, once the fragment has its activity.
        shareCallback = new RideShareCallback(this, (RideSummaryActivity) getActivity());
        // The helper and the tag store come from the activity, so all tags are read once per
        // fragment instance here rather than on each view creation.
        this.dbHelper = ((RideSummaryActivity) getActivity()).databaseHelper;
        this.tagDao = new TagDao(this.dbHelper);
        this.tags = tagDao.getAll();
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
    	localizer = ((BaseActivity)getActivity()).localizer;    	
    	getArguments();
        final View view = inflater.inflate(R.layout.fragment_ride_summary_step2, container, false);
        this.dbHelper = ((RideSummaryActivity) getActivity()).databaseHelper;
    	this.rideDao = ((RideSummaryActivity)getActivity()).rideDao;
    	this.route = new Activity2();
    	// The ride shown here, and later sent, is the first one that rideDao reports as unsynced.
    	this.route = this.rideDao.getFirstUnsyncedRide();
    	
    	this.nameLabel = (TextView) view.findViewById(R.id.name_label);
        this.tagsLabel = (TextView) view.findViewById(R.id.tags_label);
        this.photosLabel = (TextView) view.findViewById(R.id.photos_label);
        this.arrowLabel = (TextView) view.findViewById(R.id.flecha_label);
        
        // Tag ids are kept as one string. With the leading separator noted in submitRoute, ",3,7"
        // marks tags 3 and 7 in the loop below.
        selectedTags = this.route.getTagsIds();
		 
		final Label label = new Label();		
		this.provinceDao = new ProvinceDao(this.dbHelper);
		if(this.route.getProvinceId() != 0)
			this.provinceDao.getProvince(this.route.getProvinceId());
		
        photosContainer = (LinearLayout) view.findViewById(R.id.check_photos_container);
        
        routeNameView = (TextView) view.findViewById(R.id.route_name);
        tagsContainer = (LinearLayout) view.findViewById(R.id.tags_container);

        // The name box is pre-filled only when the activity's text is not empty; otherwise it
        // keeps the layout's content.
        if(!((RideSummaryActivity)getActivity()).text.equals(""))
        {
        	this.routeNameView.setText(((RideSummaryActivity)getActivity()).text);
        }
        
        // With no media to upload, the photos row is hidden and gets no click listener; otherwise
        // a click on it goes to NextStepClickListener.
        if(this.route.getNumMediaToUpload() == 0) 
        {
        	this.photosContainer.setVisibility(View.GONE);
        } 
        else 
        {
            photosContainer.setOnClickListener(new NextStepClickListener(this));
        }
        
        this.skipButton = (Button) view.findViewById(R.id.skip);
        this.skipButton.setText(localizer.getText("gral_skip"));
        this.skipButton.setOnClickListener(new BackClickListener(this));
        this.saveButton = (Button) view.findViewById(R.id.bt_one_b_four);
        this.saveButton.setText(localizer.getText("activity_createroute_btn_save"));
        this.saveButton.setOnClickListener(new SaveRouteClickListener(this));
        
        // cabin
        FontHelper.applyTypeface(getActivity(), this.nameLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), this.tagsLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), this.photosLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), this.arrowLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), this.routeNameView, "fonts/CABIN-REGULAR.TTF", Typeface.ITALIC);
        FontHelper.applyTypeface(getActivity(), this.skipButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        FontHelper.applyTypeface(getActivity(), this.saveButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        
        this.nameLabel.setText(localizer.getText("activity_createroute_addTitle"));
        this.nameLabel.setHint(localizer.getText("activity_createroute_title_placeholder"));
        this.tagsLabel.setText(localizer.getText("activity_createroute_selectTags"));
        this.photosLabel.setText(localizer.getText("activity_createroute_confirmPhotos"));
        
        tagsContainer.removeAllViews();
        
        // Rows are cut by count: each count that is a multiple of 3 starts a new horizontal row,
        // so 7 tags make rows of 3, 3 and 1.
        int count = 0;
        // Because count starts at 0, the first pass replaces this layout before any tag is added,
        // so it is never put into the container.
        LinearLayout rowLayout = new LinearLayout(getActivity());
		for (Tag tag : this.tags)
		{					
			if(count%3 == 0)
			{
				rowLayout = new LinearLayout(getActivity());
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParam.bottomMargin = 3;
				rowLayout.setLayoutParams(layoutParam);
	        	rowLayout.setOrientation(LinearLayout.HORIZONTAL);
	        	tagsContainer.addView(rowLayout);				
			}
			
			final TextView tagView = new TextView(getActivity());
			LinearLayout.LayoutParams itemlayout = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// A left margin of 5 is set on every tag after the first one in the list.
			if(count != 0)
			{
				itemlayout.leftMargin = 5;
			}
			
			tagView.setLayoutParams(itemlayout);
			
			// Selected tags get the checked background with white text; the others get the
			// unchecked background with the summary text colour.
			if(isTagSelected(String.valueOf(tag.getId())))
			{
				tagView.setBackgroundResource(R.drawable.shape_tag_checked_bg);
				tagView.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				tagView.setBackgroundResource(R.drawable.shape_tag_unchecked_bg);
				tagView.setTextColor(getResources().getColor(R.color.ride_summary_text));
			}											
			
			tagView.setTextSize(13f);
			tagView.setText(tag.getName());
			// The view id is set to the tag id, so the view carries which tag it shows.
			tagView.setId(tag.getId());
			
			tagView.setOnClickListener(new TagClickListener(this));
			rowLayout.addView(tagView);			
			
			FontHelper.applyTypeface(getActivity(), tagView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
	
			count++;
		}
        
        return view;
    }
        
    public void onBackPressedCheck() 
    {
    	// A ride with no media to upload records the "routes_discard" event and is submitted at
    	// once. A ride with media first shows a confirm dialog: its confirm button goes to
    	// DiscardRouteClickListener and its cancel button only closes the dialog.
    	if(this.route.getNumMediaToUpload() == 0) 
    	{	
    		final RideSummaryActivity rideSummaryActivity = ((RideSummaryActivity) getActivity());
    		LocalyticsTracker.tagEvent(rideSummaryActivity, RideSummaryActivity.localyticsSession, "routes_discard");
    		
    		submitRoute();
        } 
	    else 
	    {    	
	    	new AlertDialog.Builder(getActivity())
	    	.setTitle("")
	    	.setMessage(localizer.getText("alert_overlayActivity_confirmNoPhotos_msg"))
	    	.setPositiveButton(localizer.getText("alert_overlayActivity_confirmNoPhotos_btn_confirm"), new DiscardRouteClickListener(this))
	    	.setNegativeButton(localizer.getText("alert_overlayActivity_confirmNoPhotos_btn_cancel"), null).show();            
	    }
    }
    
    final void submitRoute() 
    {
    	// The dialog is shown before the ride is changed or the request is built.
    	AlertDialog.Builder builder = new AlertDialog.Builder(((RideSummaryActivity)getActivity()));
        builder.setTitle(localizer.getText("alert_overlayActivity_confirmNoPhotos_btn_cancel"));
        builder.setMessage(localizer.getText("alert_activity_uploading_msg_and"));
        builder.setCancelable(false);
        this.progressDialog = builder.create();
        this.progressDialog.show();
	        
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	        
        // The name box decides the save type. With a name, the ride is sent as "route" with that
        // title and the visibility taken from isPublished. With an empty box, it is sent as
        // "activity", "private" and with media_length 0. These changes are made on the ride object
        // before the pairs below read it.
        if(!routeNameView.getText().toString().equals(""))
        {
        	this.route.setSaveType(this.routeType);
	        this.route.setTitle(this.routeNameView.getText().toString());
	        if(this.isPublished)
	        	this.route.setVisibility("published");
	        else
	        	this.route.setVisibility("private");
        }
        else
        {
        	this.route.setSaveType("activity");
        	this.route.setVisibility("private");
        	this.route.setNumMediaToUpload(0);
        }
	        
        // A ride with province id 0 takes the user's province id from preferences before it is
        // sent.
        if(this.route.getProvinceId() == 0)
        	this.route.setProvinceId(PreferencesHelper.getInt(((RideSummaryActivity)getActivity()), "axa_bcc_user_province_id"));
        
        params.add(new BasicNameValuePair(
        		"type", 
        		this.route.getSaveType()));
        
        params.add(new BasicNameValuePair(
        		"guid",
        		this.route.getGuid()));
        
        params.add(new BasicNameValuePair(
        		"parent",
        		String.valueOf(this.route.getParentRouteId())));
        
        // The creation time is stored in milliseconds and sent in whole seconds: long division
        // turns 1,700,000,000,999 ms into 1700000000 and drops the remainder.
        params.add(new BasicNameValuePair(
        		"created_at",
        		String.valueOf(this.route.getDateCreated() / 1000L)));
        
        params.add(new BasicNameValuePair(
        		"route_points",
        		this.route.getPointsJson()));
        
        params.add(new BasicNameValuePair(
        		"difficulty_id",
        		this.route.getDifficultyId()));
        
        params.add(new BasicNameValuePair(
        		"media_length",
        		String.valueOf(this.route.getNumMediaToUpload())));
        
        params.add(new BasicNameValuePair(
        		"province_id",
        		String.valueOf(this.route.getProvinceId())));
        
        // Elapsed milliseconds are divided by 1000.0 and rounded to 3 places, so 125,437 ms gives
        // 125.437 seconds. The figures that follow are rounded to 6 places.
        params.add(new BasicNameValuePair(
        		"time", 
        		AppUtils.roundToString((AppUtils.divide(this.route.getElapsed(), 1000.0)), 3)));
        
        params.add(new BasicNameValuePair(
        		"distance",
        		AppUtils.roundToString(this.route.getDistance(), 6)));
        
        params.add(new BasicNameValuePair(
        		"calories",
        		AppUtils.roundToString(this.route.getCalBurnt(), 6)));
        
        params.add(new BasicNameValuePair(
        		"money",
        		AppUtils.roundToString(this.route.getMoneySaved(), 6)));
        
        params.add(new BasicNameValuePair(
        		"co2", 
        		AppUtils.roundToString(this.route.getCo2Saved(), 6)));
        
        params.add(new BasicNameValuePair(
        		"average_speed",
        		AppUtils.roundToString(this.route.getAvgSpeed(), 6)));
        
        params.add(new BasicNameValuePair(
        		"title", 
        		this.route.getTitle()));
        
        // the stored tag list starts with a separator, which is skipped
        if(!this.route.getTagsIds().equals(""))
        {
        	// For ",3,7" this sends "3,7".
        	params.add(new BasicNameValuePair(
	        		"tags", 
	        		this.route.getTagsIds().substring(1)));
        }
        else
        {
        	// An empty tag string is sent as it is, so the tags pair is present even when no tag
        	// is set.
        	params.add(new BasicNameValuePair(
	        		"tags", 
	        		this.route.getTagsIds()));
        }

        params.add(new BasicNameValuePair(
        		"visibility", 
        		this.route.getVisibility()));
        
        // The pairs go to the service URL built here through the activity's spiceManager, and
        // shareCallback handles the reply.
        final OptionalParamsRequest request = new OptionalParamsRequest(
        		((RideSummaryActivity)getActivity()), 
        		"https://secure.rideapp.example/" + "services/route/setroute", 
        		params);
        ((RideSummaryActivity)getActivity()).spiceManager.execute(request, this.shareCallback);
    } 
    
    /**
     * Splits selectedTags on commas and returns true at the first exact text match. With ",3,7"
     * the parts are "", "3" and "7", so "7" matches, and the empty first part matches no id made
     * by String.valueOf.
     */
    final boolean isTagSelected(String tag)
	{
    	String checksArray[] = selectedTags.split(",");
    	boolean found = false;
    	for(int index = 0; index < checksArray.length; ++index)
    	{				
			if(tag.equals(checksArray[index]))
			{
				found = true;
				break;
			}
    	}	 	 

		return found;
	}
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
}
