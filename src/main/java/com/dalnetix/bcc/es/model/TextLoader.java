package com.dalnetix.bcc.es.model;

import android.content.Context;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.TextDao;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONObject;

/**
 * The app's texts, as saved from services/common/texts: one object of texts per locale, of which
 * the settings' default locale is used. A key with no text reads as the key itself.
 */
public class TextLoader {

	private final JSONObject texts;

	public TextLoader(Context context) {
		JSONObject all = new TextDao(DatabaseHelper.getInstance(context)).getTexts();
		String locale = PreferencesHelper.getString(context, "default_locale");
		JSONObject localized = all.optJSONObject(locale == null ? "" : locale);
		// With no saved locale, or no object stored under it, the whole saved object is used as
		// the texts.
		texts = localized != null ? localized : all;
	}

	public String getText(String key) {
		// A missing key returns the key itself, so a label without a text still shows something.
		return texts.optString(key, key);
	}
}
