/*
 * Loads a typeface from an asset path and sets it on a view, casting the view by type code; codes
 * other than 0, 1 and 2 do nothing.
 */
package com.dalnetix.bcc.es.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class FontHelper {
	
	/**
	 * pType: 0 TextView, 1 Button, 2 EditText.
	 */
	public static void applyTypeface(Context pContext, View pView, String pPathFont, int pType) {
		// Each call creates a new Typeface from assets, and a view that is not of the given type
		// makes the cast throw ClassCastException.
		switch (pType) {
			case 0:
				Typeface typefaceTexView = Typeface.createFromAsset(pContext.getAssets(), pPathFont);
				((TextView) pView).setTypeface(typefaceTexView);
				break;
			case 2:
				Typeface typefaceEditTexView = Typeface.createFromAsset(pContext.getAssets(), pPathFont);
				((EditText) pView).setTypeface(typefaceEditTexView);
				break;
			case 1:
				Typeface typefaceButton = Typeface.createFromAsset(pContext.getAssets(), pPathFont);
				((Button) pView).setTypeface(typefaceButton);
				break;
		}
	}
}
