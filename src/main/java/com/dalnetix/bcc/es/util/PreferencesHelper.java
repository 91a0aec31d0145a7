/*
 * Typed reads and writes over one private SharedPreferences file, chosen by a numeric type code
 * that getValue and putValue switch on. The typed helpers fix the code and the default, so a
 * missing string gives "", an int 0 and a long 0. Floats and JSON are stored as strings and parsed
 * on read, and each put commits synchronously.
 */
package com.dalnetix.bcc.es.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreferencesHelper {

	public static String getString(Context pContext, String pKey) {
		return (String) getValue(pContext, pKey, "", 2);
	}
	
	public static int getInt(Context pContext, String pKey) {
		return (Integer) getValue(pContext, pKey, 0, 3);
	}
	
	public static void putInt(Context pContext, String pKey, int pInt) {
		putValue(pContext, pKey, pInt, 3);
	}
	
	public static long getLong(Context pContext, String pKey) {
		return (Long) getValue(pContext, pKey, 0L, 6);
	}
	
	public static void putLong(Context pContext, String pKey, long pValue) {
		putValue(pContext, pKey, pValue, 6);
	}
	
	public static void setFlagTrue(Context pContext, String pKey){
		putValue(pContext, pKey, true, 1);
	}

	/**
	 * Reads a preference. pType: 1 boolean, 2 string, 3 int, 4 float, 5 JSON, 6 long.
	 */
	public static Object getValue(Context pContext, String pKey, Object pDefaultValue, int pType) {
		SharedPreferences preferences = pContext.getSharedPreferences("Axa_Bcc_preferences", Context.MODE_PRIVATE);
		Object result = new Object();
		switch (pType) {
			case 1:
				result = preferences.getBoolean(pKey, (Boolean) pDefaultValue);
				break;
			case 4:
				// The default must be a String that parses as a float, because it goes through
				// parseFloat when the key is absent.
				result = Float.parseFloat(preferences.getString(pKey, (String) pDefaultValue));
				break;
			case 2:
				result = preferences.getString(pKey, (String) pDefaultValue);
				break;
			case 5:
				try {
					// Unparseable JSON is printed, and the method then returns the plain new
					// Object instead of a JSONObject.
					result = new JSONObject(preferences.getString(pKey, (String) pDefaultValue));
				} catch (JSONException e) {
					e.printStackTrace();
				}								
				break;
			case 3:
				result = preferences.getInt(pKey, (Integer) pDefaultValue);
				break;
			case 6:
				result = preferences.getLong(pKey, (Long) pDefaultValue);
				break;
			default:
				// Any unknown type code returns null.
				result = null;
				break;
		}
		return result;
	}

    /**
     * Puts a new preference
     */
	public static void putValue(Context pContext, String pKey, Object pValue, int pType) {
		SharedPreferences.Editor editor = pContext.getSharedPreferences("Axa_Bcc_preferences", Context.MODE_PRIVATE).edit();
		switch (pType) {
			case 1:
				editor.putBoolean(pKey, (Boolean) pValue);
				break;
			case 4:
				// A Float is stored as its string so that type 4 in getValue can parse it back;
				// any other value must already be a String.
				if (pValue instanceof Float)
					pValue = pValue.toString();
				editor.putString(pKey, (String) pValue);
				break;
			case 5:
				editor.putString(pKey, (String) pValue);
				break;
			case 2:
				editor.putString(pKey, (String) pValue);
				break;
			case 3:
				editor.putInt(pKey, (Integer) pValue);
				break;			
			case 6:
				editor.putLong(pKey, (Long) pValue);
				break;
		}
		
		// commit writes synchronously, and its success result is ignored; an unknown type code
		// commits an empty edit.
		editor.commit();
	}
}
