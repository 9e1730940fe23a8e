// Stand-in for the billing service's client (com.daldavel.module.inapp.InApp): no store is reached, the licence is always refused and nothing is ever paid.
package com.daldavel.module.inapp;

import android.app.Activity;
import android.content.Intent;

public class InApp {
	/** The stand-in's code for the target check: no store answers here. */
	public static final int TARGET_NO_STORE = -1;

	public InApp(Activity activity, InAppCallback callback) {
	}

	/** No licence server is reached, so the licence is always refused. */
	public void iapAuthorizeLicense(LicenseCallback callback) {
		callback.AUTHORIZE_LICENSE_FAILED("no licence server");
	}

	public void iapSelectTarget(SelectTargetCallback callback) {
		callback.TARGETING_FAILED(TARGET_NO_STORE);
	}

	/** The stand-in starts no purchase screen, so every result belongs to another screen and is ignored. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
