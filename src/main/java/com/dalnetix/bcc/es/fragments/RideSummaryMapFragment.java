/*
 * Fragment that draws one stored ride on a Google map. It loads the ride by the rideGuid argument
 * and centres the camera on its first point. It then gathers every stage's points, in stage order,
 * into routePoints and draws them as one blue polyline of width 12 with a start marker and an end
 * marker. The map itself lives in a separate SupportMapFragment looked up from the activity.
 * Tapping the zoom control hands control back to the activity through MapZoomClickListener.
 */
package com.dalnetix.bcc.es.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PointDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.StageDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Location2;
import com.dalnetix.bcc.es.model.Reference;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class RideSummaryMapFragment extends Fragment {
    Fragment mapFragment;
    private ImageView zoomControl;
    private String rideGuid;
    private GoogleMap map;
    private PolylineOptions polylineOptions;
    private DatabaseHelper dataHelper;
    private RideDao rideRepository;
    private StageDao routeRepository;
    private PointDao pointRepository;

    private List<Location2> routePoints = new ArrayList<>();

    public static RideSummaryMapFragment newInstance() {
        RideSummaryMapFragment fragment = new RideSummaryMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RideSummaryMapFragment() {}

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
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.fragment_ride_summary_full_map, container, false);
        // The ride GUID is read from the arguments bundle under rideGuid and drives every later
        // lookup.
        rideGuid = bundle.getString("rideGuid");
        dataHelper = DatabaseHelper.getInstance((RideSummaryActivity) getActivity());
        rideRepository = new RideDao(dataHelper);
        Activity2 ride = rideRepository.getRide(rideGuid);
        zoomControl = (ImageView) view.findViewById(R.id.zoom_control);
        zoomControl.setOnClickListener(new MapZoomClickListener(this));
        // The map is fetched only while the field is null. It comes from the activity's fragment
        // manager, so the map_view fragment must belong to the activity's layout, not to this
        // fragment.
        if(map == null) {
            mapFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.map_view);
            map = ((SupportMapFragment) mapFragment).getMap();
        }
        polylineOptions = new PolylineOptions().width(12).color(Color.BLUE);
        dataHelper = DatabaseHelper.getInstance((RideSummaryActivity) getActivity());
        routeRepository = new StageDao(dataHelper);
        pointRepository = new PointDao(dataHelper);
        // The camera is centred on the ride's first point and then zoomed to 13.5, before any
        // route is drawn.
        Location2 firstPoint = pointRepository.getPoint(ride.getFirstPoint());
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(firstPoint.getLatitude(), firstPoint.getLongitude())));
        map.moveCamera(CameraUpdateFactory.zoomTo(13.5F));
        routePoints = new ArrayList<>();
        List<Reference> routes = routeRepository.getStagesByRide(ride.getGuid());
        // x counts points across all stages and is never reset. With stages of 3 and 2 points it
        // runs from 0 to 4, so the first point of the second stage also loses its label.
        int x=0;
        if(!routes.isEmpty()) {
            for(Reference route : routes) {
                List<Location2> stagePoints = pointRepository.getPointsByStage(route.getGuid());
                if(!stagePoints.isEmpty()) {
                    for(Location2 stagePoint : stagePoints) {
                        // only the very first point of the ride keeps its label
                        if(x > 0) {
                            stagePoint.setMilestoneType("");
                        }
                        routePoints.add(stagePoint);
                        x++;
                    }
                }

            }
        }
        polylineOptions = new PolylineOptions().width(12).color(Color.BLUE);
        if(!routePoints.isEmpty()) {
            int size = routePoints.size();
            // The polyline is added with no points. Its point list is filled in the loop below and
            // written back with setPoints once every point is in.
            Polyline polyline = map.addPolyline(polylineOptions);
            List<LatLng> points = polyline.getPoints();
            int i = 0;
            for(Location2 pointMap : routePoints) {
                LatLng point = new LatLng(pointMap.getLatitude(), pointMap.getLongitude());
                // Only the route's first point can still carry "i", so at most one start marker is
                // added.
                if(pointMap.getMilestoneType().equals("i")) {
                    map.addMarker(new MarkerOptions().position(point).title("Inicio de la etapa").icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_init)));
                }
                points.add(point);
                // The end marker goes on the last collected point: with 5 points, i reaches 4 on
                // the last pass and 4 + 1 equals size. A one-point route can get both markers at
                // the same place.
                if(i + 1 == size) {
                    map.addMarker(new MarkerOptions().position(point).title("Fin de la etapa").icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_end)));
                }
                i++;
            }
            polyline.setPoints(points);
        }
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
