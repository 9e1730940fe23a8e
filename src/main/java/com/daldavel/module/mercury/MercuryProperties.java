package com.daldavel.module.mercury;

import android.content.Context;

/**
 * The marks Mercury keeps in the shared preferences of its activity, such as the day an entry
 * was last shown.
 */
public class MercuryProperties {
	static final String PREFERENCES_NAME = "Mercury";

	public static String getProperty(String key) {
		return Mercury.getMercuryActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(key, null);
	}
}
