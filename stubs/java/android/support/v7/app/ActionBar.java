// Stand-in for appcompat-v7's ActionBar: hands each call on to the platform's action bar of its
// activity.
package android.support.v7.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class ActionBar {

	private final Activity activity;

	ActionBar(Activity activity) {
		this.activity = activity;
	}

	private android.app.ActionBar bar() {
		return activity.getActionBar();
	}

	public void setTitle(CharSequence title) {
		if (bar() != null) {
			bar().setTitle(title);
		}
	}

	public void hide() {
		if (bar() != null) {
			bar().hide();
		}
	}

	public void setDisplayShowCustomEnabled(boolean enabled) {
		if (bar() != null) {
			bar().setDisplayShowCustomEnabled(enabled);
		}
	}

	public void setCustomView(int resId) {
		if (bar() != null) {
			// Unlike the library, this inflates with no parent or themed context, so the root's
			// layout params are lost.
			bar().setCustomView(LayoutInflater.from(activity).inflate(resId, null));
		}
	}

	public View getCustomView() {
		return bar() == null ? null : bar().getCustomView();
	}
}
