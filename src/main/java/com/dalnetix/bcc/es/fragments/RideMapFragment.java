/*
 * Shows the live map of a ride in progress inside RideInitActivity. On view creation it reads
 * rideGuid from the arguments, opens the shared DatabaseHelper and its DAOs, wires the zoom and
 * camera buttons, and finds the map in the activity's fragment manager. It then hides the map's
 * own controls and asks the activity to draw the current ride and, when the "current_parent_ride"
 * preference is nonzero, the parent route. Finally it centres on the activity's last location.
 * Afterwards the activity can call focusOn, panTo, syncMapWithActivity and syncParentRide to move
 * the camera or redraw.
 */
package com.dalnetix.bcc.es.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PointDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.StageDao;
import com.dalnetix.bcc.es.model.Location2;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the map of the ride in progress
 */
public final class RideMapFragment extends Fragment {

    /* LOCATION LIST */
    private List<Location2> items = new ArrayList<>();

    /* UI ELEMENTS */
    private ImageView zoomControl;
    /**
     * Clicks are handled by AddPhotoClickListener.
     */
    private ImageView cameraButton;

    /**
     * Looked up in the activity's fragment manager by R.id.map_view.
     */
    Fragment mapFragment;
    private GoogleMap googleMap;

    // Data source repositories
    private RideDao rideRepository;
    /**
     * Shared instance from DatabaseHelper.getInstance; each DAO below wraps it.
     */
    private DatabaseHelper rideDataSource;
    private StageDao stageRepository;
    private PointDao pointRepository;

    /**
     * newInstance puts no "rideGuid" key, so this is null unless the caller adds one to the
     * arguments.
     */
    private String rideGuid;

    // newInstance constructor for creating fragment with arguments
    public static RideMapFragment newInstance() {

        RideMapFragment rideMapFragment = new RideMapFragment();
        Bundle args = new Bundle();
        rideMapFragment.setArguments(args);

        return rideMapFragment;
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

        Bundle bundle = this.getArguments();

        View v = inflater.inflate(R.layout.fragment_full_map_activity, container, false);
        // The bundle is not null when built through newInstance, which always sets one.
        rideGuid = bundle.getString("rideGuid");
        rideDataSource = DatabaseHelper.getInstance((RideInitActivity)getActivity());
        rideRepository = new RideDao(rideDataSource);

        zoomControl = (ImageView) v.findViewById(R.id.zoom_control);
        cameraButton = (ImageView) v.findViewById(R.id.camera_icon);

        zoomControl.setOnClickListener(new RideZoomClickListener(this));
        cameraButton.setOnClickListener(new AddPhotoClickListener(this));

        if (googleMap == null) {

            mapFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.map_view);
            // The settings below are applied only when a map is returned; otherwise googleMap
            // stays null and the next onCreateView retries.
            googleMap = ((SupportMapFragment) mapFragment).getMap();

            if (googleMap != null) {

                // Turns on the location layer but hides the map's built-in location button and
                // zoom controls.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
            }
        }

        ((RideInitActivity)getActivity()).drawCurrentRide(googleMap);

        // A value of 0 means there is no parent ride, so no parent route is drawn.
        if (PreferencesHelper.getInt(getActivity(), "current_parent_ride") != 0) {

            ((RideInitActivity) getActivity()).drawParentRoute(googleMap);
        }

        // Centres at zoom 16.5 only when the activity already has a location.
        if (((RideInitActivity)getActivity()).location != null) {

            focusOn(new LatLng(((RideInitActivity)getActivity()).location.getLatitude(), ((RideInitActivity)getActivity()).location.getLongitude()));
        }

        // Both DAOs share rideDataSource and are created after the map setup.
        stageRepository = new StageDao(rideDataSource);
        pointRepository = new PointDao(rideDataSource);

        return v;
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

    /**
     * Centers the map on the given position and zooms in; nothing while the map is not there yet
     */
    public final void focusOn(LatLng map) {

        // Two immediate camera moves: first to the position, then to zoom 16.5.
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(map));
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(16.5f));
        }
    }

    /**
     * Moves the camera without changing the zoom; nothing while the map is not there yet.
     */
    public final void panTo(LatLng map) {

        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(map));
        }
    }

    /**
     * Lets the activity redraw the current ride on this fragment's map; googleMap is passed as it
     * is, even if it was never obtained.
     */
    public final void syncMapWithActivity() {

        ((RideInitActivity) getActivity()).drawCurrentRide(googleMap);
    }

    /**
     * Uses the same nonzero check on "current_parent_ride" as onCreateView.
     */
    public final void syncParentRide() {

        if (PreferencesHelper.getInt(getActivity(), "current_parent_ride") != 0) {

            ((RideInitActivity) getActivity()).drawParentRoute(googleMap);
        }
    }

}
