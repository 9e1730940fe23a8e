package com.daldavel.module.mercury;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * A banner whose page shows an image: the layout it sits in stays hidden until the page has
 * loaded.
 */
public class MercuryViewImageBanner extends MercuryViewBanner {
	private FrameLayout mainLayout = null;

	public MercuryViewImageBanner(Mercury mercury, Activity activity, JSONObject entry, String onAuto,
			MercuryViewRequirementListener listener) {
		super(mercury, activity, entry, onAuto, listener);
	}

	/**
	 * The caller hides mainLayout; it is shown again once the page has loaded.
	 */
	public void addViewSelf(FrameLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	@Override
	protected void onPageLoaded() {
		if (mainLayout != null) {
			mainLayout.setVisibility(View.VISIBLE);
		}
	}
}
