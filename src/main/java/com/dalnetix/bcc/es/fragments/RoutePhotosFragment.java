/*
 * Shows the cached photos of one route as a thumbnail grid and a full-screen viewer in the same
 * layout. onCreateView reads the route id from the arguments, lists the .jpg thumbnails in that
 * route's rounded cache folder, and for each one decodes the same-named file from big2 into a
 * hidden ScaleImageView added to photoContainer. Tapping a grid item stores its id in
 * selectedIndex and calls showPhoto, which makes only the matching view visible; hidePhoto hides
 * it again. SwipeTouchListener and BackPhotosClickListener are given this fragment to act on.
 */
package com.dalnetix.bcc.es.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.adapter.PhotoFileAdapter;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.views.ScaleImageView;

import java.io.File;

public final class RoutePhotosFragment extends Fragment  {

	ScaleImageView selectedPhoto;
	FrameLayout photoContainer;
	LinearLayout listContainer;
	private Button backButton;
	private GridView thumbnailGrid;
	private TextView selectionText;
	private TextLoader labels;
	/**
	 * Cache root on external storage; each route has a folder below it named by its id, holding
	 * rounded and big2 subfolders.
	 */
	String photosDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/com.dalnetix.bcc.es/images" 
    		+ File.separator + "cache/routes";
	/**
	 * Multiplier for the ids of full-size views: photo i gets id idBase * i, so photo 2 gets
	 * 46912.
	 */
	int idBase = 23456;
	/**
	 * Grid item id of the photo on screen, set on item click and turned back into a view id by
	 * showPhoto.
	 */
	long selectedIndex;
	float touchStartX;
    float touchStartY;
    /**
     * Slide animations loaded in onCreateView; showPhoto plays slideInRightAnim and hidePhoto
     * plays slideOutRightAnim.
     */
    Animation slideOutRightAnim, slideInLeftAnim, slideOutLeftAnim, slideInRightAnim;
    
	public RoutePhotosFragment() {}

	public static RoutePhotosFragment newInstance() {
		RoutePhotosFragment fragment = new RoutePhotosFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		
		slideOutRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
		slideInLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
		slideOutLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
		slideInRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
	  
		// Texts come from the activity's localizer, so the host must be a BaseActivity.
		this.labels = ((BaseActivity) getActivity()).localizer;
		
		final Bundle args = getArguments();
		final View v = inflater.inflate(R.layout.fragment_route_detail_photos, container, false);
		// newInstance stores an empty bundle, so the caller must add the int id; a missing key
		// reads as 0.
		int routeId = args.getInt("id");
		this.photoContainer = (FrameLayout) v.findViewById(R.id.full_photo_container);
		this.listContainer = (LinearLayout) v.findViewById(R.id.listContainer);
		this.selectionText  = (TextView) v.findViewById(R.id.one_b_six_selection_text);
		FontHelper.applyTypeface(this.getActivity(), this.selectionText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		this.selectionText.setText(this.labels.getText("route_photos_grid"));
		
		this.thumbnailGrid = (GridView) v.findViewById(R.id.img_container);
        
        PhotoFileFilter fileFilter = new PhotoFileFilter(RoutePhotosFragment.this);

        
        String roundedPath = this.photosDir + File.separator + routeId + File.separator + "rounded";  
    	
        File photosPath = new File(roundedPath);
        // listFiles returns null when the folder is missing: there are no photos then.
        final File[] roundedPhotos = photosPath.listFiles(fileFilter); 
        
    	String bigPath = this.photosDir + File.separator + routeId + File.separator + "big2";  
    	
        File bigPhotosPath = new File(bigPath);
        
        File bigPhoto;
        PhotoFileAdapter adapter = new PhotoFileAdapter((RouteDetailActivity) RoutePhotosFragment.this.getActivity());
        
        // Each thumbnail is paired with the full-size photo of its own name, which RouteImageTask
        // gives both.
        for (int i = 0; roundedPhotos != null && i < roundedPhotos.length; i++) {
        	
        	adapter.add(roundedPhotos[i]);
        	
        	bigPhoto = new File(bigPhotosPath, roundedPhotos[i].getName());
        	ScaleImageView photoView = new ScaleImageView(getActivity());
        	// decodeFile returns null when the full-size file is missing or can't be decoded, and
        	// the view is then left without an image.
        	Bitmap bitmap = BitmapFactory.decodeFile(bigPhoto.getAbsolutePath());
        	photoView.setImageBitmap(bitmap);
        	photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        	// All full-size views start hidden; showPhoto makes one of them visible.
        	photoView.setVisibility(View.GONE);
        	
        	// The full-size view of photo i is found later by the id idBase * i
        	photoView.setId(idBase*i);
        	
        	photoContainer.addView(photoView);
        	
        }
        this.thumbnailGrid.setAdapter(adapter);
        
		backButton = (Button) v.findViewById(R.id.back_photos);
		FontHelper.applyTypeface(this.getActivity(), this.backButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
		backButton.setOnClickListener(new BackPhotosClickListener(RoutePhotosFragment.this));
        
		this.thumbnailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				// showPhoto finds the view by this id times idBase, so the adapter's item ids must
				// equal the loop index used when the views were added.
				RoutePhotosFragment.this.selectedIndex = id;
				RoutePhotosFragment.this.showPhoto();
			}
      
		});
		
		photoContainer.setOnTouchListener(new SwipeTouchListener(RoutePhotosFragment.this));
		
	  return v;
	}
	
	void showPhoto() {
		
		((RouteDetailActivity) getActivity()).trackScreen("Detalle ruta > Foto fullscreen");
		// The activity's photoViewing flag is set here and cleared in hidePhoto; every child is
		// then hidden so only the chosen photo ends up visible.
		int childCount = this.photoContainer.getChildCount();
		((RouteDetailActivity) getActivity()).photoViewing = true;
		
		for (int i = 0; i < childCount; i++) {
			this.photoContainer.getChildAt(i).setVisibility(View.GONE);
		}
		
		this.selectedPhoto = (ScaleImageView) this.photoContainer.findViewById(
				Integer.parseInt(String.valueOf(this.selectedIndex * this.idBase)));
		this.selectedPhoto.setVisibility(View.VISIBLE);
		this.photoContainer.setVisibility(View.VISIBLE);
		this.photoContainer.startAnimation(this.slideInRightAnim);
	}
	
	public final void hidePhoto() {
		
		((RouteDetailActivity) getActivity()).photoViewing = false;
		int childCount = this.photoContainer.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			// Every view except selectedPhoto is hidden, then the selected one is animated out and
			// hidden too, so showPhoto must have run first to set selectedPhoto.
			if (this.selectedPhoto.getId() != this.photoContainer.getChildAt(i).getId()) {
				this.photoContainer.getChildAt(i).setVisibility(View.GONE);
			} 
		}
		
		this.photoContainer.startAnimation(slideOutRightAnim);
		this.selectedPhoto.startAnimation(slideOutRightAnim);
		this.photoContainer.setVisibility(View.GONE);
		this.selectedPhoto.setVisibility(View.GONE);

	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	@Override
	public final void onStart() {
	  super.onStart();
	}
	
	@Override
	public final void onStop() {
	  super.onStop();
	}
}
