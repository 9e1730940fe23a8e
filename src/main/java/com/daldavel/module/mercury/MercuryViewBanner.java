package com.daldavel.module.mercury;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The page as a banner in the middle of the dimmed game.
 */
public class MercuryViewBanner extends MercuryView {
	public MercuryViewBanner(Mercury mercury, Activity activity, JSONObject entry, String onAuto,
			MercuryViewRequirementListener listener) {
		super(mercury, activity, entry.optString("url"), listener, 10);
	}
}
