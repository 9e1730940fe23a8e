package com.daldavel.module.mercury;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The page fills the screen.
 */
public class MercuryViewFullscreen extends MercuryView {
	public MercuryViewFullscreen(Mercury mercury, Activity activity, JSONObject entry, String onAuto,
			MercuryViewRequirementListener listener) {
		super(mercury, activity, entry.optString("url"), listener, 0);
	}

	/**
	 * openType is the url of the page that another view asked to open.
	 */
	public MercuryViewFullscreen(Mercury mercury, Activity activity, String openType,
			MercuryViewRequirementListener listener) {
		super(mercury, activity, openType, listener, 0);
	}
}
