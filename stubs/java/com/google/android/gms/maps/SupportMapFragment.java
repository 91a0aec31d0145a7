// Stand-in for Google Play services maps (a renderer that can't be had here): the fragment that holds a map. Its
// view is a blank panel, a tap on which is a tap on the map; getMap() hands out the map that keeps what is drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xffdde8d0);
		view.setOnClickListener(v -> map.performClick(map.getCameraPosition().target));
		return view;
	}

	public final GoogleMap getMap() {
		// Non-null even before onCreateView, unlike the library.
		return map;
	}
}
