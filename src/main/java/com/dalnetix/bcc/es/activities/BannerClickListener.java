package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link of the banner shown in the footer, kept as the footer's tag.
 */
final class BannerClickListener implements View.OnClickListener {

	final ImageBannerReceiver receiver;

	BannerClickListener(ImageBannerReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(View v) {
		// The footer's tag holds the banner's link; a null or empty tag means there is no link, so
		// a tap does nothing.
		Object link = receiver.owner.footerLayout.getTag();
		if (link != null && !link.toString().equals("")) {
			receiver.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString())));
		}
	}
}
