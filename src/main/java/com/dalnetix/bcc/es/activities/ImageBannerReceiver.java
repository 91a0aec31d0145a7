/*
 * Receives broadcasts that show or hide the footer banner of a BaseActivity, with the action extra
 * selecting the case. Showing also decodes the image bytes into the banner background, stores the
 * url extra as the view's tag and attaches a BannerClickListener holding this receiver.
 */
package com.dalnetix.bcc.es.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalnetix.bcc.es.R;

final class ImageBannerReceiver extends BroadcastReceiver {
	final BaseActivity owner;

	ImageBannerReceiver(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Activities without a footer, and broadcasts with no extras, are ignored. A bundle
		// lacking the action key yields 0 from getInt, so it hides the banner.
		if(this.owner.footerLayout != null && intent.getExtras() != null) {
			Bundle extras = intent.getExtras();
			int action = extras.getInt("action");
			// action 0 hides the banner, action 1 shows it with the received image
			if(action == 0 && this.owner.footerLayout.getVisibility() != View.GONE) {
				this.owner.footerLayout.setAnimation(AnimationUtils.loadAnimation(this.owner, R.anim.animation_activitiy_leave_to_bottom));
				this.owner.footerLayout.setVisibility(View.GONE);
			}

			if(action == 1 && this.owner.footerLayout.getVisibility() != View.VISIBLE) {
				this.owner.footerLayout.setAnimation(AnimationUtils.loadAnimation(this.owner, R.anim.animation_activitiy_enter_from_bottom));
				this.owner.footerLayout.setVisibility(View.VISIBLE);
				byte[] imageBytes = (byte[])extras.get("image");
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				this.owner.footerLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
				this.owner.footerLayout.setTag(extras.get("url"));
				this.owner.footerLayout.setOnClickListener(new BannerClickListener(this));
			}
		}

	}
}
