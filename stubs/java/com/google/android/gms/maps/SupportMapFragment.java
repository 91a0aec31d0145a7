// Stand-in for Google Play services maps (a renderer that can't be had here): the fragment that holds a map. Its
// view is a blank panel; getMap() hands out the map that keeps what is drawn.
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
		return view;
	}

	public final GoogleMap getMap() {
		return map;
	}
}
