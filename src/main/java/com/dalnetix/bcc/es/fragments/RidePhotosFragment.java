/*
 * Fragment that shows the areas held by the hosting RideSummaryActivity in a grid, so the user can
 * pick photos for the first unsynced ride. When its view is created, it loads that ride and fills
 * an AttachmentAdapter from the activity's areas list. It also wires two listeners:
 * PhotoItemClickListener toggles selection through the package-private ride and DAO fields, and
 * PhotosSaveClickListener asks the activity to show fragment 1. The remaining lifecycle overrides
 * only call super.
 */
package com.dalnetix.bcc.es.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.adapter.AttachmentAdapter;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.util.FontHelper;

public final class RidePhotosFragment extends Fragment {
    /**
     * Package-private so PhotoItemClickListener can change its media-to-upload count; this is the
     * object loaded in onCreateView.
     */
    Activity2 ride;
    RideDao rideRepository;
    ImageDao photoRepository;
    DatabaseHelper dataHelper;
    private TextLoader strings;
    private GridView photoGrid;
    private TextView selectionText;
    private Button saveButton;

    public static RidePhotosFragment newInstance() {
        RidePhotosFragment fragment = new RidePhotosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RidePhotosFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Texts come from the host activity's localizer. The host must therefore be a
        // BaseActivity, and further down a RideSummaryActivity; any other host fails with
        // ClassCastException.
        strings = ((BaseActivity) getActivity()).localizer;
        getArguments();
        View view = inflater.inflate(R.layout.fragment_ride_summary_photos, container, false);
        dataHelper = DatabaseHelper.getInstance(getActivity());
        rideRepository = new RideDao(dataHelper);
        // The ride shown is whichever one the DAO returns as the first unsynced ride, not one
        // passed in the arguments.
        ride = rideRepository.getFirstUnsyncedRide();
        photoGrid = (GridView) view.findViewById(R.id.img_container);
        selectionText = (TextView) view.findViewById(R.id.one_b_six_selection_text);
        FontHelper.applyTypeface(getActivity(), selectionText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        selectionText.setText(strings.getText("activity_createroute_choosephoto_txt"));
        AttachmentAdapter adapter = new AttachmentAdapter((RideSummaryActivity) getActivity());
        // Adapter items are the activity's areas in list order; the click listener reads each item
        // back as an Area by its grid position.
        for (Area photo : ((RideSummaryActivity) getActivity()).areas) {
            adapter.add(photo);
        }
        photoGrid.setAdapter(adapter);
        saveButton = (Button) view.findViewById(R.id.save_photos);
        FontHelper.applyTypeface(getActivity(), saveButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        saveButton.setText(strings.getText("gral_save"));
        saveButton.setOnClickListener(new PhotosSaveClickListener(this));
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
