/*
 * A JUnit entry point for running the app by hand. It starts MainActivity under Robolectric with a
 * MAIN intent, or with a VIEW intent for the optional link property. It runs the lifecycle through
 * window focus and drains the main looper. It then prints every message logged under the Unity
 * tag, followed by the coupon string and the safety area. It asserts nothing.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity as Android would, with Robolectric as the host and stubs/ as the engine:
 * mvn -B -q test -Dtest=Launcher [-Dlink=https://example.com/open?coupon=ABC]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		String link = System.getProperty("link");
		// An empty property is treated the same as no property, so a bare -Dlink still launches
		// with MAIN.
		Intent intent = (link == null || link.isEmpty()) ? new Intent(Intent.ACTION_MAIN)
				: new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent)
				.create().start().resume().visible().windowFocusChanged(true).get();
		// Idling runs the work posted during startup, so messages still queued on the looper are
		// logged before they are printed.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("UnitySendMessage\t" + item.msg);
		}
		System.out.println("GetCouponString() = " + activity.GetCouponString());
		System.out.println("GetSafetyArea() = " + activity.GetSafetyArea());
	}
}
