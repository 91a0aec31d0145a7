/*
 * Draws a recorded ride route at full size on a map that the hosting MyActivityDetailActivity
 * owns. The route comes from the activity's mapPoints string, which RouteResponseHandler fills
 * from the ride detail response, so it must be set before this view is created. The JSON is an
 * array of segments, and each segment is an array of [lng, lat, optional type] entries. All of
 * them are joined into one blue polyline, with start and end markers and the camera centred on the
 * first point. The map is looked up in the activity's fragment manager and drawn only while
 * googleMap is still null. The zoom control switches the activity back to fragment 0.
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
import com.dalnetix.bcc.es.activities.MyActivityDetailActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Gets the map points from MyActivityDetailActivity and draws them in a full stretched display
 */
public final class FullMapFragment extends Fragment {

    /**
     * Line style for the route (width 12, blue); the polyline is created from it before any points
     * exist.
     */
    private PolylineOptions routeOptions;
    private ImageView zoomControl;
    /**
     * Found through the activity's fragment manager by R.id.map_view, not through this fragment's
     * own child manager.
     */
    Fragment mapFragment;
    /**
     * Cached after the first lookup; once it is non-null, later onCreateView calls skip both the
     * lookup and the drawing.
     */
    private GoogleMap googleMap;

    // newInstance constructor for creating fragment with arguments
    public static FullMapFragment newInstance() {

        // No data goes into the arguments bundle; the route is read from the activity instead.
        FullMapFragment fragmentFirst = new FullMapFragment();
        Bundle args = new Bundle();
        fragmentFirst.setArguments(args);

        return fragmentFirst;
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_history_full_map, container, false);

        // Clicking switches the activity to fragment 0 through ZoomControlClickListener.
        zoomControl = (ImageView) v.findViewById(R.id.zoom_control);
        zoomControl.setOnClickListener(new ZoomControlClickListener(this));

        try {

            if (googleMap == null) {

                mapFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.map_view);
                // If no map is returned, googleMap stays null, drawing is skipped below, and the
                // next onCreateView tries the lookup again.
                googleMap = ((SupportMapFragment) mapFragment).getMap();

                // mapPoints holds the map_points JSON stored by RouteResponseHandler; an empty
                // string means there is no route yet, and nothing is drawn.
                if (!((MyActivityDetailActivity)getActivity()).mapPoints.equals("")) {

                    JSONArray routeArray = new JSONArray(((MyActivityDetailActivity) getActivity()).mapPoints);
                    routeOptions = new PolylineOptions().width(12).color(Color.BLUE);

                    if (routeArray.length() > 0) {

                        if (googleMap != null) {

                            Polyline polyline = googleMap.addPolyline(routeOptions);
                            List<LatLng> points = polyline.getPoints();

                            for (int i = 0; i < routeArray.length(); i++) {

                                JSONArray latlngArray = routeArray.getJSONArray(i);

                                for (int j = 0; j < latlngArray.length(); j++) {

                                    JSONArray latlngPair = latlngArray.getJSONArray(j);

                                    // Entries are [lng, lat], so index 1 is latitude; for example,
                                    // ["-3.70","40.41"] gives LatLng(40.41, -3.70).
                                    double lat = Double.parseDouble(latlngPair.getString(1));
                                    double lng = Double.parseDouble(latlngPair.getString(0));
                                    // Stays empty unless a third element exists; "i" adds a start
                                    // marker and "f" adds an end marker.
                                    String type = new String();

                                    if (latlngPair.length() > 2) {

                                        type = latlngPair.getString(2);
                                    }

                                    // Only the first point of the first segment moves the camera,
                                    // then the zoom is set to 12.5.
                                    if (i == 0 && j == 0) {

                                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
                                        googleMap.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
                                    }

                                    LatLng point = new LatLng(lat, lng);

                                    // The start marker is added before the point is appended and
                                    // the end marker after it; both sit at the point itself.
                                    if (type.equals("i")) {

                                        googleMap.addMarker(new MarkerOptions().position(point).title("Inicio de la etapa").icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_init)));
                                    }

                                    // Every segment feeds the same list, so the last point of one
                                    // segment is joined to the first point of the next.
                                    points.add(point);

                                    if (type.equals("f")) {

                                        googleMap.addMarker(new MarkerOptions().position(point).title("Final de la etapa").icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_end)));
                                    }

                                }
                            }

                            // Edits to the list from getPoints only show once they are set back,
                            // so the line is updated once after the loop.
                            polyline.setPoints(points);
                        }
                    }
                }
            }

        }

        catch(JSONException e) {

            // Parse errors are only logged; whatever was drawn before the failure stays, and the
            // view is still returned.
            e.printStackTrace();
        }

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
}
