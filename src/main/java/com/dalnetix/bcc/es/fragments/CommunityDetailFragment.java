/*
 * Shows the detail of one community post and loads its data from the server. onCreate builds the
 * two reply callbacks, keeps the fragment instance across activity recreation and asks the
 * activity for orientation value 1, setting the activity's orientationLocked flag when that value
 * is already requested. onCreateView looks up the views and applies the font. Only when
 * orientationLocked is set does it also send a request with the post id and the type through the
 * activity's requestManager, with postRequestCallback taking the reply. DetailImageTask, once its
 * base task has handled its result, sets a cropped image as the background of the frame layout it
 * was given.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.CommunityDetailActivity;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.tasks.CommunityImageTask;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class CommunityDetailFragment extends Fragment
{
	/**
	 * Built in onCreate; it receives the reply to the detail request sent from onCreateView.
	 */
	private ProgressHidingListener postRequestCallback;
	
	ProgressHidingListener routeRequestCallback;
	
	String shareTextFb;
	TextView contentView;
	
	String shareTextTw;
	TextView dateView;
	
	String shareTextGp;
	TextView tagView;
	
	String shareTitle;
	TextView titleView;
	
	TextView publishedView;
	
	String shareSubtitle;
	FrameLayout topLayout;
	
	ImageView shareImage;
	ImageView likeImage;
	ImageView searchImage;
	int postId;
	private final String postType = "post";
	
	int shareId;
	String shareUrl;
	boolean liked = false;
	
	TextLoader localizer;
	/**
	 * Sent as the "type" parameter of the detail request.
	 */
	private String requestType = "community";
	
	/**
	 * An inner (non-static) class, so getActivity in its body is the enclosing fragment's
	 * activity, which must be a CommunityDetailActivity for the casts below.
	 */
	final class DetailImageTask extends CommunityImageTask
	{
		protected FrameLayout imageView;

		public DetailImageTask(final int paramInt, final FrameLayout imageView)
		{
			super(paramInt);
			this.imageView = imageView;
		}

		@Override
		protected final void handleResult(final Void paramVoid)
		{
			super.handleResult(paramVoid);
			// The path is built from the base task's imageDir and communityId. The id is used both
			// as a folder name and as the file name, with a "mobile_detail" folder between them,
			// so id 12 gives imageDir/12/mobile_detail/12.jpg.
			File imageFile = new File(this.imageDir + File.separator + this.communityId + File.separator + "mobile_detail" + File.separator + this.communityId + ".jpg");
			if(imageFile.isFile())
			{
				// Target height in pixels, chosen from the screen density: 400 by default, 200 for
				// medium, 300 for high, 800 for a density of 480 and 100 for low. Any other
				// density keeps 400.
				int imageHeight = 400;
				
				switch (AppUtils.getDensityDpi(getActivity()))
				{
					case DisplayMetrics.DENSITY_MEDIUM:
						imageHeight = 200;
						break;
					
					case DisplayMetrics.DENSITY_HIGH:
						imageHeight = 300;
						break;
					
					case 480:
						imageHeight = 800;
						break;
					
					case DisplayMetrics.DENSITY_LOW:
						imageHeight = 100;
				}
				final Bitmap bitmap = ((CommunityDetailActivity)getActivity()).decodeBitmap(imageFile.getAbsolutePath());
				
				int cropTop = 0;
				int cropHeight = (int)bitmap.getHeight();
				
				// Only a bitmap taller than the target is cut, keeping a band of the target height
				// centred vertically; a shorter one is used whole. For a 1000-pixel-high bitmap on
				// a high-density screen, the target of 300 gives cropTop 500 - 150 = 350, which
				// keeps rows 350 to 649.
				if(bitmap.getHeight() > imageHeight)
				{
					cropTop = bitmap.getHeight()/2 - imageHeight/2;
					cropHeight = imageHeight;
				}
				
				// The full width is always kept; only rows are removed.
				final Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, cropTop, (int)bitmap.getWidth(), cropHeight);
				final BitmapDrawable drawable = ((CommunityDetailActivity)getActivity()).toDrawable(croppedBitmap);
				AppUtils.setBackgroundCompat(this.imageView, drawable);
			}
		}
	}
	
	public static CommunityDetailFragment newInstance()
	{
		final CommunityDetailFragment fragment = new CommunityDetailFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}
	
	public CommunityDetailFragment()
	{
	}

	@Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// Built here, once the fragment has its activity.
		postRequestCallback = new CommunityDetailCallback(this, (CommunityDetailActivity)getActivity());
		
		routeRequestCallback = new RouteDetailCallback(this, ((CommunityDetailActivity)getActivity()));
        // With the instance retained, the two callbacks built above stay with it and are not built
        // again.
        setRetainInstance(true);
        
        // Requesting orientation 1 while another orientation is requested may make the activity
        // build a new screen. The flag is set here only when 1 is already the requested value.
        if (((CommunityDetailActivity)getActivity()).getRequestedOrientation() != 1)
        {	
        	((CommunityDetailActivity)getActivity()).setRequestedOrientation(1);
        }
        else
        {
        	((CommunityDetailActivity)getActivity()).orientationLocked = true;
        }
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
    	
    	((CommunityDetailActivity)getActivity()).setRequestedOrientation(1);
    	// The retained fragment skips onCreate on a screen made anew (for the orientation or any
    	// other change), so a new screen that is in portrait is marked here.
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
    	{
    		((CommunityDetailActivity)getActivity()).orientationLocked = true;
    	}
    	
    	// The "id" entry of these arguments becomes the post_id of the request below; newInstance
    	// itself puts no entries in the bundle.
    	final Bundle params = getArguments();
    	
    	final View detailView = inflater.inflate(R.layout.fragment_community_detail, container, false);
    	
        titleView = (TextView)detailView.findViewById(R.id.txt_title);
        contentView = (TextView)detailView.findViewById(R.id.content_txt);
        dateView = (TextView)detailView.findViewById(R.id.txt_date);
        tagView = (TextView)detailView.findViewById(R.id.txt_tag);
        publishedView = (TextView)detailView.findViewById(R.id.txt_published);
        topLayout = (FrameLayout)detailView.findViewById(R.id.top_layout);
        shareImage = (ImageView)detailView.findViewById(R.id.img_share);
        likeImage = (ImageView)detailView.findViewById(R.id.img_like);
        searchImage = (ImageView)detailView.findViewById(R.id.img_search);
        
        // The link movement method makes links in the content text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());        
        
        FontHelper.applyTypeface(getActivity(), titleView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), contentView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), dateView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), tagView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), publishedView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        
        // The published label starts hidden, and nothing in this class shows it again.
        publishedView.setVisibility(View.GONE);
              
        // The request goes out only when orientationLocked has been set, either by onCreate or by
        // the portrait check above. In a pass where neither has set it, the view is created
        // without loading any data.
        if(((CommunityDetailActivity)getActivity()).orientationLocked)
		{
        	final List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
        	
        	// String.valueOf turns the bundle value into its text form, so an int id of 42 is sent
        	// as "42".
        	paramList.add(new BasicNameValuePair("post_id", String.valueOf(params.get("id"))));
        	paramList.add(new BasicNameValuePair("type", requestType));
        	
        	final OptionalParamsRequest request = new OptionalParamsRequest(
        			((CommunityDetailActivity)getActivity()), 
        			((CommunityDetailActivity)getActivity()).serviceUrl, 
        			paramList);
        	
        	((CommunityDetailActivity)getActivity()).requestManager.execute(request, postRequestCallback);
		}
        
        return detailView;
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
