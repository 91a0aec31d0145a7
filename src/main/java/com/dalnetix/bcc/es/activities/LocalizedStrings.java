package com.dalnetix.bcc.es.activities;

import com.dalnetix.bcc.es.model.TextLoader;

/**
 * The app's texts for code with no screen at hand: those of the last screen created.
 */
public final class LocalizedStrings {

	static TextLoader localizer;

	public static String get(String key) {
		// Before any screen has been created, the key itself is returned.
		return localizer == null ? key : localizer.getText(key);
	}
}
