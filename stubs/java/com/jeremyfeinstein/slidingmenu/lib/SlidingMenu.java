// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib): it wraps an
// activity's content and really shows and hides a menu view over it, from the left or the right,
// telling its OnOpenListener when the menu opens. A horizontal swipe that starts at the menu's edge
// of the screen opens it, and the swipe back closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout content;
	private View menu;
	private OnOpenListener onOpenListener;
	private boolean slidingEnabled = true;
	private float downX;
	private float downY;
	private boolean swiped;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content views into this layout, which takes their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The slide style is ignored in this stub; the library throws IllegalArgumentException for
		// one other than SLIDING_WINDOW or SLIDING_CONTENT.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			content.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private View addMenuView(View old, View view, int gravity) {
		if (old != null) {
			removeView(old);
		}
		int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
		view.setVisibility(View.GONE);
		return view;
	}

	private int mode = LEFT;

	public void setMenu(View view) {
		menu = addMenuView(menu, view, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
	}

	/** Which side the menu slides in from. */
	public void setMode(int mode) {
		// Any mode is taken in this stub; the library throws IllegalStateException for one other
		// than LEFT, RIGHT or LEFT_RIGHT.
		this.mode = mode;
		if (menu != null) {
			LayoutParams params = (LayoutParams) menu.getLayoutParams();
			params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
			menu.setLayoutParams(params);
		}
	}

	/** Takes a swipe from the menu's edge, or back, for itself; other touches go on to the views. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float toMenu = mode == RIGHT ? downX - event.getX() : event.getX() - downX;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			swiped = false;
		} else if (!swiped && event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(toMenu) > 2 * Math.abs(event.getY() - downY)
				&& Math.abs(toMenu) > 16 * getResources().getDisplayMetrics().density) {
			float fromEdge = mode == RIGHT ? getWidth() - downX : downX;
			swiped = slidingEnabled && (isMenuShowing() ? toMenu < 0
					: toMenu > 0 && fromEdge < 48 * getResources().getDisplayMetrics().density);
			if (swiped) {
				toggle();
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!swiped) {
			super.dispatchTouchEvent(event);
		}
		return true;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	private void show(View shown) {
		if (!slidingEnabled || shown == null) {
			return;
		}
		// The menu appears at once in this stub, where the library slides it in with an animation.
		showContent();
		shown.setVisibility(View.VISIBLE);
		shown.bringToFront();
		if (onOpenListener != null) {
			onOpenListener.onOpen();
		}
	}

	public void showMenu() {
		show(menu);
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
