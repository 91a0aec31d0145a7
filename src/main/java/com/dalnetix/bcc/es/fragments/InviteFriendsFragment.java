/*
 * Builds a screen of three invite buttons, each tagged with one of the hosting
 * InviteFriendsActivity's tab numbers. On a tap, it picks the action by comparing that tag with
 * the activity's tabEmail and tabContacts. The activity supplies the tab numbers, the localized
 * labels through its localizer, the fragment switch and the Facebook helper. The fragment
 * therefore only works inside that activity, and the cast throws ClassCastException anywhere else.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.InviteFriendsActivity;
import com.facebook.widget.FacebookDialog;

/**
 * The ways to invite friends to the app: by e-mail (the e-mail tab), on Facebook (its share
 * dialog) or through any app that shares text.
 */
public class InviteFriendsFragment extends Fragment implements View.OnClickListener {

	static final String APP_URL = "https://play.google.com/store/apps/details?id=com.dalnetix.bcc.es";

	public static InviteFriendsFragment newInstance() {
		return new InviteFriendsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_invite_friends, container, false);
		InviteFriendsActivity activity = (InviteFriendsActivity) getActivity();
		bind(v, R.id.invite_email, activity.tabEmail, activity.localizer.getText("invite_email_titleController"));
		bind(v, R.id.invite_facebook, activity.tabContacts, "Facebook");
		bind(v, R.id.invite_share, activity.tabShare, activity.localizer.getText("gral_share"));
		return v;
	}

	/**
	 * Stores the tab number as the button's tag, boxed to an Integer, so that onClick can tell the
	 * three buttons apart through one shared listener.
	 */
	private void bind(View root, int id, int tab, String text) {
		Button button = (Button) root.findViewById(id);
		button.setTag(tab);
		button.setText(text);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		InviteFriendsActivity activity = (InviteFriendsActivity) getActivity();
		int tab = (Integer) v.getTag();
		// The checks run in order, so if two tab numbers were equal the first match would win. Any
		// tag that is neither tabEmail nor tabContacts falls through to the generic text share.
		if (tab == activity.tabEmail) {
			activity.showFragment(1);
		} else if (tab == activity.tabContacts) {
			FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(activity).setLink(APP_URL).build();
			activity.facebookHelper.trackPendingDialogCall(dialog.present());
		} else {
			// The shared text is the localized invite text, then a space, then the store link;
			// createChooser lets the user pick any app that accepts plain text.
			Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, activity.localizer.getText("invite_share_text") + " " + APP_URL);
			activity.startActivity(Intent.createChooser(share, activity.localizer.getText("gral_share")));
		}
	}
}
