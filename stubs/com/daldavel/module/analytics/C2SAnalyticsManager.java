// Stand-in for the analytics SDK's C2SAnalyticsManager (client-to-server analytics): logs each funnel instead of sending it.
package com.daldavel.module.analytics;

import android.util.Log;

import com.galvivo.v1.impl.AnalyticsImpl;

public class C2SAnalyticsManager {
	private static final C2SAnalyticsManager instance = new C2SAnalyticsManager();

	public static C2SAnalyticsManager getInstance() {
		return instance;
	}

	public void sendUserEntryFunnelsLogs(AnalyticsImpl.FunnelsTrack track) {
		Log.i("C2SAnalytics", "user entry funnel " + track.name());
	}
}
