package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

/**
 * The Class AddPhotoClickListener.
 */
final class AddPhotoClickListener implements View.OnClickListener {
	
  /** The fragment. */
  final RideMapFragment fragment;
  
  /**
   * Instantiates a new adds the photo click listener.
   *
   * @param mapFragment the fragment
   */
  AddPhotoClickListener(RideMapFragment mapFragment) {
    fragment = mapFragment;
  }
  
  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public final void onClick(View v) {
    
    // Both casts require the fragment to be attached to a RideInitActivity; when detached
    // getActivity returns null and the call throws.
    LocalyticsTracker.tagEvent((RideInitActivity)fragment.getActivity(),((RideInitActivity)fragment.getActivity()).localyticsSession, "activity_add_photo");
    ((RideInitActivity)fragment.getActivity()).showPhotoChooser();
  }
}
