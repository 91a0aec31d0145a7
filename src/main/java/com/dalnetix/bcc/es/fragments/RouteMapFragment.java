/*
 * Shows a route on a full-screen Google map, drawing the path that RouteDetailActivity holds in
 * mapPoints as a JSON string. onCreateView inflates the layout, looks up the map fragment by id,
 * adds one blue polyline with every point, places start and end markers and centres the camera on
 * the first point. The zoom control hands back to the activity through RouteZoomClickListener; the
 * other lifecycle methods only call the superclass.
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
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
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

public final class RouteMapFragment extends Fragment  {

	private GoogleMap map;
	private ImageView zoomControl;
	
	private PolylineOptions routeOptions;
	Fragment mapFragment;
	public RouteMapFragment() {}

	public static RouteMapFragment newInstance() {
		RouteMapFragment fragment = new RouteMapFragment();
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
	 
	  View v = inflater.inflate(R.layout.fragment_route_detail_full_map, container, false);
	  zoomControl = (ImageView) v.findViewById(R.id.zoom_control);
	  zoomControl.setOnClickListener(new RouteZoomClickListener(this));
	  
	  try {
		  // The map is looked up and drawn only while this field is null; once set, a later
		  // onCreateView draws nothing again.
		  if (this.map == null) {
			  // Try to obtain the map from the SupportMapFragment.
			  mapFragment = getActivity().getSupportFragmentManager()
			  .findFragmentById(R.id.map_view);
			  // getMap can return null while the map isn't ready, and the check below then skips
			  // the drawing.
			  map = ((SupportMapFragment) mapFragment).getMap();
		  
			  // An empty string means no route points were loaded, so nothing is drawn.
			  if (!((RouteDetailActivity) RouteMapFragment.this.getActivity()).mapPoints.equals("")) {
				  final JSONArray mapPoints = new JSONArray(
						  ((RouteDetailActivity) RouteMapFragment.this.getActivity()).mapPoints);
				  this.routeOptions = new PolylineOptions().width(12)
				  .color(Color.BLUE);

				  if (mapPoints.length() > 0 && this.map != null) {
					  final Polyline terrain = this.map
							  .addPolyline(this.routeOptions);
					  // Points from all segments are gathered in this list and applied to the line
					  // with one setPoints call after both loops.
					  final List<LatLng> points = terrain.getPoints();
					  for (int y = 0; y < mapPoints.length(); y++) {
						  final JSONArray route = mapPoints.getJSONArray(y);
						  for (int i = 0; i < route.length(); i++) {
							  // Each point is [longitude, latitude, optional flag]; for example
							  // ["-3.7","40.4","i"] puts a start marker at latitude 40.4,
							  // longitude -3.7. Values are parsed as written, with no comma
							  // replacement here.
							  final JSONArray newpoint = route.getJSONArray(i);
							  final double latitud = Double.parseDouble(newpoint
									  .getString(1));
							  final double longitud = Double.parseDouble(newpoint
									  .getString(0));
							  String stretch = new String();
							  if (newpoint.length() > 2) {
								  stretch = newpoint.getString(2);
						  }
						  // Only the first point of the first segment centres the camera, then
						  // zoom is set to 12.5.
						  if (y == 0 && i == 0) {
							  this.map.moveCamera(CameraUpdateFactory
									  .newLatLng(new LatLng(latitud,
											  longitud)));
							  this.map.moveCamera(CameraUpdateFactory
									  .zoomTo((float) 12.5));
						  }
						  final LatLng newPoint = new LatLng(latitud,
								  longitud);
						  // A flag of i adds a stage start marker before the point and f a stage
						  // end marker after it; other flags or none add no marker.
						  if (stretch.equals("i")) {
							  this.map
									  .addMarker(new MarkerOptions()
									  .position(newPoint)
									  .title("Inicio de la etapa")
									  .icon(BitmapDescriptorFactory
											  .fromResource(R.drawable.marker_init)));
						  }
						  points.add(newPoint);
						  if (stretch.equals("f")) {
							  this.map
									  .addMarker(new MarkerOptions()
									  .position(newPoint)
									  .title("Final de la etapa")
									  .icon(BitmapDescriptorFactory
											  .fromResource(R.drawable.marker_end)));
						  }
					  }
				  }

				  terrain.setPoints(points);
				  }
			  }
		  }
	  } catch (JSONException e) {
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
