/*
 * Builds its whole view in the constructor. It looks up the mt_notification_dialog layout and the
 * notif_title, notif_message and notif_button1 views by name in the app's resources, so the app's
 * layout must define them as two TextViews and a Button.
 */
package com.daltetra.mcmsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltetra.mcmsdk.utils.Utils;

/**
 * A dialog that shows a push message with its title and one button, laid out by the app's
 * mt_notification_dialog layout; the listener hears the button.
 */
public class TrafficNotificationDialog extends Dialog {

	public interface OnCLick {
		void btn1Click();

		void btn2Click();
	}

	private OnCLick listener;

	public TrafficNotificationDialog(Context context, int themeResId, String title, String message, String button1Text) {
		super(context, themeResId);
		setContentView(Utils.getResourceIdentifier(context, "mt_notification_dialog", "layout"));
		((TextView) findViewById(Utils.getResourceIdentifier(context, "notif_title", "id"))).setText(title);
		((TextView) findViewById(Utils.getResourceIdentifier(context, "notif_message", "id"))).setText(message);
		Button button1 = (Button) findViewById(Utils.getResourceIdentifier(context, "notif_button1", "id"));
		button1.setText(button1Text);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setListener can be called after
				// construction. With no listener set, the click does nothing, and the handler
				// itself never dismisses the dialog.
				if (listener != null) {
					listener.btn1Click();
				}
			}
		});
	}

	public void setListener(OnCLick listener) {
		this.listener = listener;
	}
}
