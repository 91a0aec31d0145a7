/*
 * Item-click handler for the ride photo grid. It toggles one photo's stored selection flag,
 * changes the grid cell's background to match, and moves the ride's media-to-upload count up or
 * down by one, saving both values through the DAOs.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.util.AppUtils;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final RidePhotosFragment photosFragment;

    PhotoItemClickListener(RidePhotosFragment photosFragment) {
        this.photosFragment = photosFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String guidImage = ((Area) ((Adapter) adapterView.getAdapter()).getItem(i)).getGuid();
        // The helper and both DAOs are rebuilt on every click and stored in the fragment's
        // package-private fields, replacing the ones set when its view was created.
        photosFragment.dataHelper = DatabaseHelper.getInstance(photosFragment.getActivity());
        photosFragment.photoRepository = new ImageDao(photosFragment.dataHelper);
        photosFragment.rideRepository = new RideDao(photosFragment.dataHelper);
        boolean isSelected;
        // The stored row decides the toggle, not the view's look: 1 means selected, and any other
        // value counts as unselected.
        Area currentPhoto = photosFragment.photoRepository.findArea(guidImage);
        // toggle the selection and keep the ride's count of media to upload in step
        if(currentPhoto.getSelected() == 1) {
            isSelected = false;
            photosFragment.ride.setNumMediaToUpload(photosFragment.ride.getNumMediaToUpload() - 1);
            AppUtils.setBackgroundCompat(view, null);
        } else {
            isSelected = true;
            photosFragment.ride.setNumMediaToUpload(photosFragment.ride.getNumMediaToUpload() + 1);
            view.setBackgroundResource(R.drawable.shape_one_b_six_img_bg);
        }
        // The count is saved before the selection flag; for example, a count of 2 becomes 3 when
        // an unselected photo is tapped.
        photosFragment.rideRepository.updateNumMediaToUpload(photosFragment.ride.getNumMediaToUpload(), photosFragment.ride.getGuid());
        photosFragment.photoRepository.updateSelection(guidImage, isSelected ? 1 : 0);
    }
}
