package com.daldavel.module.mercury;

import android.app.Activity;
import android.graphics.Color;

import org.json.JSONObject;

/**
 * The page fills the screen with a transparent background, so it draws its own frame over the
 * game.
 */
public class MercuryCustomViewFullscreen extends MercuryView {
	public MercuryCustomViewFullscreen(Mercury mercury, Activity activity, JSONObject entry, String onAuto,
			MercuryViewRequirementListener listener) {
		super(mercury, activity, entry.optString("url"), listener, 0);
		getWebView().setBackgroundColor(Color.TRANSPARENT);
	}
}
