package com.dalnetix.bcc.es.fragments;

import android.app.Activity;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the favourite toggle response and enables the like button again.
 */
final class FavoriteResponseHandler extends ProgressHidingListener {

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
	FavoriteResponseHandler(final RouteSummaryFragment notificationFragment,
			final Activity parentActivity) {
		super(parentActivity);
		this.fragment = notificationFragment;
	}

	@Override
	public final void onResponse(final String stringResponse) {
			try {
				final JSONObject response = new JSONObject(stringResponse);

				// The button is enabled again before the error check, so a failed request does not
				// leave it disabled; an answer that isn't valid JSON enables it below.
				this.fragment.likeImage.setClickable(true);
				// If there is an error, it is shown to the user
				if (hasError(response)) {
					showMessage(RouteDetailActivity.class.getName(),
							response.getJSONObject("error"),
							(RouteDetailActivity) this.fragment.getActivity());
				} else {
					// The local state flips only on success. On an error, liked and the icon keep
					// their previous value, although the icon set on press (pressed) remains.
					if (this.fragment.liked) {
						// Quitar de favoritos
						this.fragment.liked = false;
						this.fragment.likeImage.setImageResource(R.drawable.ic_like);
					} else {
						// Marcar como favoritos
						this.fragment.liked = true;
						this.fragment.likeImage.setImageResource(R.drawable.ic_liked);
					}
				}
			} catch (final JSONException e) {
				e.printStackTrace();
				this.fragment.likeImage.setClickable(true);
			}
		}
}
