// Stand-in for Google Play services maps (a renderer that can't be had here): a line on the map; its points can be read and replaced, and it
// can be taken off the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<Polyline> drawn;
	private List<LatLng> points;

	/** A line drawn on a map, whose drawn lines are the list given. */
	public Polyline(PolylineOptions options, List<Polyline> drawn) {
		this.drawn = drawn;
		points = new ArrayList<LatLng>(options.getPoints());
		drawn.add(this);
	}

	public void remove() {
		drawn.remove(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}
}
