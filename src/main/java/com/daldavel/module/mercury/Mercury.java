package com.daldavel.module.mercury;

import android.app.Activity;

/**
 * The promotion module of the running activity. Its dialogs and views are made for that activity,
 * and its saved marks are kept there.
 */
public class Mercury {
	private static Activity mercuryActivity;

	private boolean bIgnoreForcedFlag = false;
	boolean useCutout = false;

	/**
	 * With bIgnoreForcedFlag set, a main entry keeps its daily check even when the batch does not
	 * ask for the daily rules.
	 */
	public Mercury(Activity activity, boolean bIgnoreForcedFlag) {
		mercuryActivity = activity;
		this.bIgnoreForcedFlag = bIgnoreForcedFlag;
	}

	public static Activity getMercuryActivity() {
		return mercuryActivity;
	}

	/**
	 * Whether pages may draw into the display cutout; views made afterwards keep clear of it when
	 * not.
	 */
	public void setUseCutout(boolean useCutout) {
		this.useCutout = useCutout;
	}

	public boolean getBIgnoreForcedFlag() {
		return bIgnoreForcedFlag;
	}
}
