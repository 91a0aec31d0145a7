/*
 * Keeps the two selected values as ints inside the view. Touches turn an x position into a value
 * through toValue, and onDraw turns values back into x positions through toX. Both work over the
 * width that is left after 16dp of padding on each side.
 */
package com.dalnetix.bcc.es.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that choose a range of whole numbers between a minimum and a maximum.
 * A touch moves the nearer thumb; the listener hears the range when the touch ends.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeChangeListener {
		void onRangeChanged(Object min, Object max);
	}

	/**
	 * Bounds and selection are held as ints whatever T is, so intValue drops any fraction of the
	 * given numbers.
	 */
	private final int absoluteMin;
	private final int absoluteMax;
	private int selectedMin;
	private int selectedMax;
	private OnRangeChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public RangeSeekBar(T min, T max, Context context) {
		super(context);
		absoluteMin = min.intValue();
		absoluteMax = max.intValue();
		selectedMin = absoluteMin;
		selectedMax = absoluteMax;
		density = context.getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (32 * density));
	}

	public void setOnRangeChangeListener(OnRangeChangeListener listener) {
		this.listener = listener;
	}

	private float padding() {
		return 16 * density;
	}

	private float toX(int value) {
		float width = getWidth() - 2 * padding();
		return padding() + width * (value - absoluteMin) / (absoluteMax - absoluteMin);
	}

	/**
	 * The inverse of toX, rounded and clamped to the bounds. Example: bounds 0 to 100 in a 332px
	 * view at density 1 leave a 300px track, so x 166 gives a ratio of 0.5 and the value 50. A
	 * view not yet laid out gives the minimum.
	 */
	private int toValue(float x) {
		float width = getWidth() - 2 * padding();
		float ratio = width <= 0 ? 0 : (x - padding()) / width;
		int value = Math.round(absoluteMin + ratio * (absoluteMax - absoluteMin));
		return Math.max(absoluteMin, Math.min(absoluteMax, value));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int value = toValue(event.getX());
		// The nearer thumb wins, and a tie goes to the lower thumb unless the value lies beyond
		// the upper one. With 20 and 80 selected, a touch at 50 moves the minimum and one at 90
		// moves the maximum, which never drops below the minimum.
		if (Math.abs(value - selectedMin) <= Math.abs(value - selectedMax) && value <= selectedMax) {
			selectedMin = value;
		} else {
			selectedMax = Math.max(value, selectedMin);
		}
		invalidate();
		// Moves only redraw the bar; the listener hears the range once, on ACTION_UP, as Integer
		// objects.
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onRangeChanged(Integer.valueOf(selectedMin), Integer.valueOf(selectedMax));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(4 * density);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(padding(), y, getWidth() - padding(), y, paint);
		paint.setColor(Color.rgb(0, 102, 204));
		canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
		canvas.drawCircle(toX(selectedMin), y, 10 * density, paint);
		canvas.drawCircle(toX(selectedMax), y, 10 * density, paint);
	}
}
