/*
 * Parses the ride detail response and writes it straight into MyActivityDetailFragment's views. If
 * the response holds an error object, that object is shown as a message. Otherwise the first
 * result fills distance, CO2, calories, money, date, duration, province and difficulty, then
 * loadMap runs. Next, map_points is stored in the activity for FullMapFragment and the route is
 * drawn on parent.map in the same [lng, lat, type] format. hasError, getResultArray and
 * showMessage come from ProgressHidingListener.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.MyActivityDetailActivity;
import com.dalnetix.bcc.es.model.Duration;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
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
 * Handles the ride detail response and fills the detail fragment with it
 */
final class RouteResponseHandler extends ProgressHidingListener {

    /**
     * Its text views, layouts, routeOptions and map are written directly, and its activity must be
     * a MyActivityDetailActivity.
     */
    final MyActivityDetailFragment parent;

    RouteResponseHandler(final MyActivityDetailFragment parent, Activity activity) {

        super(activity);

        this.parent = parent;
    }

    @Override
    public final void onResponse(String response) {
        try {

            JSONObject jObj = new JSONObject(response);

            if (hasError(jObj)) {

                showMessage(MyActivityDetailActivity.class.getName(), jObj.getJSONObject("error"), (MyActivityDetailActivity) parent.getActivity());
            }

            else {

                JSONArray ridesArray = getResultArray(jObj);
                // Only the first ride is used; an empty array makes getJSONObject throw
                // JSONException, which the catch below logs.
                JSONObject rideObj = ridesArray.getJSONObject(0);

                // Distance arrives as a string that may use a decimal comma; for example, "12,5"
                // becomes 12.5.
                double distance = Double.parseDouble(rideObj.getString("distance").replace(",", "."));
                parent.distanceBox2Text.setText("Km");
                parent.distanceText.setText(AppUtils.formatKmNumber(distance));

                double co2 = rideObj.getDouble("co2");
                // The unit text currently shown is passed as the second argument when the new unit
                // is formatted.
                parent.co2Box2Text.setText(AppUtils.formatWeightUnit(co2, parent.co2Box2Text.getText().toString()));
                parent.co2Text.setText(AppUtils.formatDistance(co2));

                // The value is divided by 1000 and rounded to 0 decimals; for example, 250000
                // shows as "250".
                double calories = AppUtils.divide(rideObj.getDouble("calories"), 1000);
                parent.caloriesText.setText(AppUtils.roundToString(calories, 0));

                parent.eurosText.setText(AppUtils.roundToString(rideObj.getDouble("money"), 2));

                parent.dateText.setText(AppUtils.formatDate(rideObj.getString("created_at")));

                // The time value is multiplied by 1000 before splitting; for example, 3725 becomes
                // 3725000.
                Duration duration = AppUtils.splitDuration(rideObj.getLong("time")*1000);

                // Each part is padded to two digits: 5 becomes "05", while 12 stays "12".
                String hours = (duration.getHours() < 10) ? "0"+String.valueOf(duration.getHours()) : String.valueOf(duration.getHours());
                String mins = (duration.getMinutes() < 10) ? "0"+String.valueOf(duration.getMinutes()) : String.valueOf(duration.getMinutes());
                String secs = (duration.getSeconds() < 10) ? "0"+String.valueOf(duration.getSeconds()) : String.valueOf(duration.getSeconds());

                parent.secondsCountText.setText(secs);
                parent.minsCountText.setText(mins);
                parent.hoursCountText.setText(hours);

                parent.provinceText.setText(rideObj.getString("province"));

                // Only ids 1 to 3 make a layout visible; any other id changes none.
                switch (rideObj.getInt("difficulty_id")) {

                    case 1:

                        parent.diffLayout1.setVisibility(View.VISIBLE);

                        break;

                    case 2:

                        parent.diffLayout2.setVisibility(View.VISIBLE);

                        break;

                    case 3:

                        parent.diffLayout3.setVisibility(View.VISIBLE);

                        break;
                }

                // parent.map is read below, after this call.
                parent.loadMap();

                // keep the map points in the activity for the full map view
                ((MyActivityDetailActivity)parent.getActivity()).mapPoints = rideObj.getString("map_points");

                // mapPoints is stored before this parse, so a string that is not a JSON array
                // still reaches the activity but throws here.
                JSONArray routeArray = new JSONArray(rideObj.getString("map_points"));

                parent.routeOptions = new PolylineOptions().width(12).color(Color.BLUE);

                if (routeArray.length() > 0) {

                    // With no map, only mapPoints is kept, and FullMapFragment can still draw from
                    // it.
                    if (parent.map != null) {

                        Polyline polyline = parent.map.addPolyline(parent.routeOptions);
                        List<LatLng> points = polyline.getPoints();

                        for (int i = 0; i < routeArray.length(); i++) {

                            JSONArray latlngArray = routeArray.getJSONArray(i);

                            for (int j = 0; j < latlngArray.length(); j++) {

                                JSONArray latlngPair = latlngArray.getJSONArray(j);

                                // Index 1 is latitude and index 0 is longitude, as in
                                // FullMapFragment.
                                double lat = Double.parseDouble(latlngPair.getString(1));
                                double lng = Double.parseDouble(latlngPair.getString(0));
                                String type = new String();

                                if (latlngPair.length() > 2) {

                                    type = latlngPair.getString(2);
                                }

                                // The first point of the first segment sets the camera, at zoom
                                // 12.5.
                                if (i == 0 && j == 0) {

                                    parent.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
                                    parent.map.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
                                }

                                LatLng point = new LatLng(lat, lng);

                                if (type.equals("i")) {

                                    parent.map.addMarker(new MarkerOptions().position(point).title("Inicio de la etapa").icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_init)));
                                }

                                points.add(point);

                                if (type.equals("f")) {

                                    parent.map.addMarker(new MarkerOptions().position(point).title("Final de la etapa").icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_end)));
                                }
                            }
                        }

                        // All segments are joined into this single polyline, set once after the
                        // loop.
                        polyline.setPoints(points);
                    }
                }
            }
        }

        catch (JSONException e) {

            // JSON errors are only logged, so views filled before the failure keep their new
            // values.
            e.printStackTrace();
        }
    }
}
