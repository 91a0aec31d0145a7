/*
 * Shows the detail of one recorded activity. onCreateView binds the text and layout views into
 * package fields. Once the hosting MyActivityDetailActivity exists, onActivityCreated asks the
 * server for the route named by the "id" argument through the activity's spiceManager. The answer
 * goes to a RouteResponseHandler built with this fragment, which can write those fields, and a
 * MapTabClickListener on the map tab is given the fragment too. loadMap fills the map field from
 * the activity's fragment manager.
 */
package com.dalnetix.bcc.es.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.MyActivityDetailActivity;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The figures of one of the user's activities (its "id" argument) and its track on a map,
 * from services/route/otherroutes; RouteResponseHandler fills them.
 */
public class MyActivityDetailFragment extends Fragment {

	/**
	 * These fields are package-visible so the handler and listener in this package can reach them;
	 * they stay null until onCreateView runs.
	 */
	TextView distanceBox2Text;
	TextView distanceText;
	TextView co2Box2Text;
	TextView co2Text;
	TextView caloriesText;
	TextView eurosText;
	TextView dateText;
	TextView secondsCountText;
	TextView minsCountText;
	TextView hoursCountText;
	TextView provinceText;
	View diffLayout1;
	View diffLayout2;
	View diffLayout3;
	GoogleMap map;
	PolylineOptions routeOptions;

	public static MyActivityDetailFragment newInstance() {
		return new MyActivityDetailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_history_detail, container, false);
		distanceBox2Text = (TextView) v.findViewById(R.id.distance_box2_text);
		distanceText = (TextView) v.findViewById(R.id.distance_text);
		co2Box2Text = (TextView) v.findViewById(R.id.co2_box2_text);
		co2Text = (TextView) v.findViewById(R.id.co2_text);
		caloriesText = (TextView) v.findViewById(R.id.calories_text);
		eurosText = (TextView) v.findViewById(R.id.euros_text);
		dateText = (TextView) v.findViewById(R.id.date_text);
		secondsCountText = (TextView) v.findViewById(R.id.seconds_count_text);
		minsCountText = (TextView) v.findViewById(R.id.mins_count_text);
		hoursCountText = (TextView) v.findViewById(R.id.hours_count_text);
		provinceText = (TextView) v.findViewById(R.id.province_text);
		diffLayout1 = v.findViewById(R.id.diff_layout1);
		diffLayout2 = v.findViewById(R.id.diff_layout2);
		diffLayout3 = v.findViewById(R.id.diff_layout3);
		v.findViewById(R.id.map_tab).setOnClickListener(new MapTabClickListener(this));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MyActivityDetailActivity activity = (MyActivityDetailActivity) getActivity();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "activity"));
		// The fragment must be created with an arguments bundle, or getArguments() returns null
		// and this line throws; a bundle without "id" sends route_id 0.
		params.add(new BasicNameValuePair("route_id", String.valueOf(getArguments().getInt("id"))));
		// This is sent here rather than in onCreateView because it needs the activity cast with
		// its spiceManager and otherRoutesUrl. The views bound in onCreateView must also already
		// exist for the handler to fill them.
		activity.spiceManager.execute(new OptionalParamsRequest(activity, activity.otherRoutesUrl, params),
				new RouteResponseHandler(this, activity));
	}

	/** Finds the map, in the activity's view tree. */
	final void loadMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.map_view);
		// map stays null when the activity holds no fragment with map_view, so callers must check
		// it before drawing.
		map = mapFragment == null ? null : mapFragment.getMap();
	}
}
