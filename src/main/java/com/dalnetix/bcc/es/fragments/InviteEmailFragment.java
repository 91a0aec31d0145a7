/*
 * Sends an invitation by e-mail. onCreateView binds the address field and the send button, and
 * stores the localized empty-address message on the host activity. onClick checks the address,
 * flags the activity as sending, and opens a mailto intent with the invitation subject and text.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.InviteFriendsActivity;

/**
 * Invites a friend by e-mail: the address typed is handed to the mail app with the invitation;
 * an empty address is refused.
 */
public class InviteEmailFragment extends Fragment implements View.OnClickListener {

	private EditText emailInput;

	public static InviteEmailFragment newInstance() {
		return new InviteEmailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_invite_email, container, false);
		emailInput = (EditText) v.findViewById(R.id.invite_email_address);
		v.findViewById(R.id.invite_email_send).setOnClickListener(this);
		InviteFriendsActivity activity = (InviteFriendsActivity) getActivity();
		// Stored at view creation so that onClick can show it without looking it up again.
		activity.emptyText = activity.localizer.getText("invite_email_empty");
		return v;
	}

	@Override
	public void onClick(View v) {
		InviteFriendsActivity activity = (InviteFriendsActivity) getActivity();
		// Trimmed first, so an address of only spaces counts as empty.
		String address = emailInput.getText().toString().trim();
		if (address.equals("")) {
			Toast.makeText(activity, activity.emptyText, Toast.LENGTH_SHORT).show();
			return;
		}
		// Set on the activity before the mail app is launched.
		activity.sendingEmail = true;
		// The mailto address is the typed one; the body is the share text, a space, then
		// InviteFriendsFragment.APP_URL.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
				.putExtra(Intent.EXTRA_SUBJECT, activity.localizer.getText("invite_email_subject"))
				.putExtra(Intent.EXTRA_TEXT, activity.localizer.getText("invite_share_text") + " "
						+ InviteFriendsFragment.APP_URL);
		activity.startActivity(mail);
	}
}
