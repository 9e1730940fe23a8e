package com.daldavel.module.mercury;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The page in a frame with a narrow margin over the dimmed game.
 */
public class MercuryCustomViewBanner extends MercuryView {
	public MercuryCustomViewBanner(Mercury mercury, Activity activity, JSONObject entry, String onAuto,
			MercuryViewRequirementListener listener) {
		super(mercury, activity, entry.optString("url"), listener, 5);
	}
}
