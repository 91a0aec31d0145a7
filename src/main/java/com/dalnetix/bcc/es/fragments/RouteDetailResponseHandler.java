/*
 * Fills RouteSummaryFragment from the route detail answer, parsed as JSON. On an error object it
 * shows a message; otherwise it takes the first result, sets the figures, texts and counters,
 * starts image downloads, draws the route on the fragment's map, stores ids, share data and
 * favourite state, and wires the share, favourite and photos listeners. Those listeners reach the
 * fragment through this handler's fragment field, and the map points string stored on
 * RouteDetailActivity is what MapClickListener and RouteMapFragment read later. A JSONException is
 * printed and stops filling the view at that point.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.tasks.RouteImageTask;
import com.dalnetix.bcc.es.util.AppUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response from the API and display the information in the view.
 * 
 */
final class RouteDetailResponseHandler extends ProgressHidingListener {

    /**
     * Instance of the fragment that hold the listener, used to display data in
     * the view of the fragment.
     */
    final RouteSummaryFragment fragment;

    /**
     * Creates a new instance.
     * 
     * @param notificationFragment
     *            Route summary fragment where the data is going to be shown.
     * @param parentActivity
     *            The activity that is being displayed
     */
    RouteDetailResponseHandler(
            final RouteSummaryFragment notificationFragment,
            final Activity parentActivity) {
        super(parentActivity);
        fragment = notificationFragment;
    }

    @Override
    public final void onResponse(final String stringResponse) {
        try {
            final JSONObject response = new JSONObject(stringResponse);
            JSONObject routeData;

            // If there is an error, it is shown to the user
            if (hasError(response)) {
                showMessage(RouteDetailActivity.class.getName(),
                        response.getJSONObject("error"),
                        (RouteDetailActivity) fragment.getActivity());
            } else {
                // Only the first element of the result array is used; an empty array makes
                // getJSONObject throw JSONException, which the catch below handles.
                routeData = getResultArray(response)
                        .getJSONObject(0);
                // Distance may come with a decimal comma, so it is replaced before parsing; for
                // example "12,5" becomes 12.5.
                final double distance = Double
                        .parseDouble(routeData.getString("distance")
                                .replace(",", "."));
                fragment.distanceTitle.setText("Km");
                fragment.boxDistance.setText(AppUtils
                        .formatKmNumber(distance));

                final double co2 = routeData.getDouble("co2");
                // formatWeightUnit gets the co2 value together with the label's current text, so
                // the text from the layout is read before it is replaced.
                fragment.co2Value.setText(AppUtils.formatWeightUnit(
                        co2, fragment.co2Value.getText().toString()));
                fragment.boxCo2.setText(AppUtils.formatDistance(co2));
                // Calories are divided by 1000 and shown with 0 decimals; for example 45300 gives
                // 45.3, shown rounded to a whole number.
                fragment.boxCalories.setText(AppUtils.roundToString(
                        AppUtils.divide(routeData.getDouble("calories"), 1000),
                        0));
                // Money is shown with 2 decimals.
                fragment.boxEuros.setText(AppUtils.roundToString(
                        routeData.getDouble("money"), 2));

                fragment.dateText.setText(AppUtils.formatDate(routeData
                        .getString("created_at")));
                // time is scaled by 1000 before formatDuration; for example 90 is passed as 90000.
                fragment.timeText
                        .setText(AppUtils.formatDuration(1000 * routeData
                                .getLong("time")));

                fragment.routeNameText.setText(routeData.getString("title")
                        + ", " + routeData.getString("province"));
				fragment.boxNameText.setText(routeData
						.getString("first_name"));
				fragment.boxSubText.setText(routeData
						.getString("front_user_level"));
				// The three counters are shown in parentheses, for example "(7)", straight from
				// string fields of the answer.
				fragment.doneCountText.setText("("
						+ routeData.getString("timeson")
						+ ")");
				fragment.favouriteCountText.setText("("
						+ routeData.getString("favoriteson")
						+ ")");
				fragment.viewsCountText.setText("("
						+ routeData.getString("viewson")
						+ ")");

                // The route id is stored in both routeId and favoriteId. The start-ride button
                // reads routeId and the favourite request reads favoriteId.
                fragment.routeId = routeData.getInt("id");
                fragment.favoriteId = routeData.getInt("id");

                // users_medias and medias arrive as strings holding JSON arrays; they are parsed
                // here only to count entries, and the raw strings go to the image tasks.
                final JSONArray userPhotos = new JSONArray(
                        routeData.getString("users_medias"));
                // RoundedImageLoader runs only when users_medias has at least one entry.
                if (userPhotos.length() > 0) {
                    (fragment.new RoundedImageLoader(fragment.getActivity()))
                            .execute(new String[] { routeData.getString("users_medias") });
                }

                final JSONArray photos = new JSONArray(
                        routeData.getString("medias"));
                if (photos.length() > 0) {
                    String siFoto = fragment.textResolver.getText("gral_photos");
                    // A single photo takes the singular label: 1 photo gives "1 " plus gral_photo,
                    // 3 photos give "3 " plus gral_photos.
                    if (photos.length() == 1) {
                        siFoto = fragment.textResolver.getText("gral_photo");
                    }
                    fragment.photosText.setText((photos.length() + " " + siFoto));

                    // RouteImageTask gets the route guid and id with the medias string;
                    // RoutePhotosFragment later reads its cache folders by the same route id.
                    final RouteImageTask backgroundTask = new RouteImageTask(
                            fragment.getActivity(),
                            routeData.getString("guid"),
                            routeData.getInt("id"));
                    backgroundTask.execute(new String[] { routeData.getString("medias") });

                    fragment.photosContent
                            .setOnClickListener(new PhotosTabClickListener(this));
                } else {
                    // Without photos the photos area is hidden and PhotosTabClickListener is not
                    // attached.
                    fragment.photosContent.setVisibility(View.GONE);
                }

                // aux stays 0 for a difficulty other than Baja, Media or Alta, and
                // setImageResource(0) leaves the bar image empty.
                int aux = 0;
                if (routeData.getString("difficulty").equals("Baja")) {
                    aux = R.drawable.ic_cycle_bar_green;
                }
                if (routeData.getString("difficulty").equals("Media")) {
                    aux = R.drawable.ic_cycle_bar_orange;
                }
                if (routeData.getString("difficulty").equals("Alta")) {
                    aux = R.drawable.ic_cycle_bar_pink;
                }
                fragment.cycleImage.setImageResource(aux);

                // Draw route in the maps!!
                fragment.setupMap();
                ((RouteDetailActivity) fragment.getActivity()).mapPoints = routeData
                        .getString("map_points");
                // map_points is a JSON array of segments, each a list of [longitude, latitude,
                // optional flag] points; the same string was just saved on the activity so
                // RouteMapFragment can draw it again.
                final JSONArray mapPoints = new JSONArray(
                        routeData.getString("map_points"));

                // The polyline options are kept on the fragment as routePolyline: width 12, blue.
                fragment.routePolyline = new PolylineOptions().width(12).color(
                        Color.BLUE);
                // setupMap runs first so fragment.map can be set; when it stays null, or there are
                // no segments, no route is drawn.
                if (mapPoints.length() > 0 && fragment.map != null) {
                    final Polyline terrain = fragment.map
                            .addPolyline(fragment.routePolyline);
                    // Points from every segment are appended to this one list, making a single
                    // continuous line, and applied with setPoints after both loops.
                    final List<LatLng> points = terrain.getPoints();
                    for (int y = 0; y < mapPoints.length(); y++) {
                        final JSONArray route = mapPoints.getJSONArray(y);
                        for (int i = 0; i < route.length(); i++) {
                            final JSONArray newpoint = route.getJSONArray(i);
                            // Index 1 is latitude and index 0 longitude, with commas turned into
                            // dots; for example ["-3,7","40,4"] becomes latitude 40.4, longitude
                            // -3.7.
                            final double latitud = Double.parseDouble(newpoint
                                    .getString(1).replace(",", "."));
                            final double longitud = Double
                                    .parseDouble(newpoint.getString(0).replace(
                                            ",", "."));
                            String stretch = new String();
                            if (newpoint.length() > 2) {
                                stretch = newpoint.getString(2);
                            }
                            // The camera is centred on the very first point and zoomed to 12.5;
                            // later points don't move it.
                            if (y == 0 && i == 0) {
                                fragment.map.moveCamera(CameraUpdateFactory
                                        .newLatLng(new LatLng(latitud,
                                                longitud)));
                                fragment.map.moveCamera(CameraUpdateFactory
                                        .zoomTo((float) 12.5));
                            }
                            final LatLng newPoint = new LatLng(latitud,
                                    longitud);
                            // The start marker is added before the point and the end marker after
                            // it, at the same position; only the flags i and f add markers.
                            if (stretch.equals("i")) {
                                fragment.map
                                        .addMarker(new MarkerOptions()
                                                .position(newPoint)
                                                .title("Inicio de la etapa")
                                                .icon(BitmapDescriptorFactory
                                                        .fromResource(R.drawable.marker_init)));
                            }
                            points.add(newPoint);
                            if (stretch.equals("f")) {
                                fragment.map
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

				// A favourite value of exactly 1 marks the route as already liked. liked is read
				// later by the favourite click and response handlers.
				fragment.liked = routeData.getInt("favorite") == 1;
				// The route id is also the share id that ShareClickListener sends as idToShare.
				fragment.shareId = routeData.getInt("id");
				// The share URL and the per-network share texts, which ShareClickListener sends on.
				fragment.shareUrl = routeData.getJSONObject("share")
						.getString("url");
				fragment.shareTextFb = routeData.getJSONObject("share")
						.getString("text_fb");
				fragment.shareTextTw = routeData.getJSONObject("share")
						.getString("text_tw");
				fragment.shareTextGp = routeData.getJSONObject("share")
						.getString("text_gp");

				// Share page title and subtitle come from localized texts, not from the answer.
				fragment.shareTitle = fragment.textResolver.getText("share_label_v1");
				fragment.shareSubtitle = fragment.textResolver.getText("share_subtitle_v2");

				fragment.shareImage.setOnClickListener(new ShareClickListener(this));

				// The icon reflects the loaded state; FavoriteClickListener switches it to the
				// pressed icon on tap and a response handler sets it again afterwards.
				if (fragment.liked) {
					fragment.likeImage.setImageResource(R.drawable.ic_liked);
				} else {
					fragment.likeImage.setImageResource(R.drawable.ic_like);
				}
				fragment.likeImage.setOnClickListener(new FavoriteClickListener(this));

				// A missing tags object throws JSONException here; being the last step, everything
				// above is already shown by then.
				final JSONObject tags = routeData.getJSONObject("tags");
				RouteSummaryFragment.showTags(fragment, tags);

			}
		} catch (final JSONException e) {
			// Parsing stops at the first missing or mistyped field, so the views set before it
			// stay filled and those after keep their previous content.
			e.printStackTrace();
		}
	}
}
