/*
 * Runs the promotion dialog, the share dialog and HiveUiActivity once each on top of a
 * MainActivity, printing their callbacks and counts instead of asserting anything. The three share
 * only that activity, which is also set as HiveActivity.recentActivity before any of them runs.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.daldavel.module.mercury.Mercury;
import com.daldavel.module.mercury.MercuryDialog;
import com.daldavel.module.view.util.PromotionUAShareDialog;
import com.daldavel.wondertactics.normal.freefull.google.global.android.common.MainActivity;
import com.galvivo.ui.HiveUiActivity;
import com.galvivo.ui.OnActivityLifecycle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The library parts as the game's other code calls them, once each, under Robolectric:
 * mvn -B -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	static void print(String line) {
		System.out.println(line);
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		HiveActivity.recentActivity = activity;

		// The promotion dialog with the batch the promotion server sends.
		JSONObject batch = new JSONObject("{\"count\":2,\"webview\":["
				+ "{\"pid\":\"1\",\"url\":\"https://example.com/promo/1\",\"webview_type\":\"main\",\"board\":\"full\"},"
				+ "{\"pid\":\"2\",\"url\":\"https://example.com/promo/2\",\"webview_type\":\"main\",\"board\":\"full\"}]}");
		MercuryDialog promotion = new MercuryDialog(new Mercury(activity, false), activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		promotion.show(batch, true, new MercuryDialog.MercuryDialogListener() {
			public void needDialogClosed() { print("promotion: needDialogClosed"); }
			public void onPlaybackStart() { print("promotion: onPlaybackStart"); }
			public void onPlaybackFinish() { print("promotion: onPlaybackFinish"); }
			public void onDialogShow() { print("promotion: onDialogShow"); }
		});
		// The batch holds two entries; the printouts show how many views the main layout holds and
		// how many wait in the queue, before and after one back press.
		print("promotion: showing " + promotion.mMainLayout.getChildCount() + ", queued " + promotion.queueMercuryView.size());
		promotion.onBackPressed();
		print("promotion: back, showing " + promotion.mMainLayout.getChildCount() + ", queued " + promotion.queueMercuryView.size());
		// A second back press and destroy end the dialog before the share dialog opens.
		promotion.onBackPressed();
		promotion.destroy();

		// The share dialog.
		PromotionUAShareDialog share = new PromotionUAShareDialog("Join me", "https://example.com/i?a=1",
				rs -> print("share: result " + rs));
		share.show();
		print("share: showing " + share.isShowing());
		share.dismiss();

		// A HiveUiActivity driven by a lifecycle that logs its callbacks.
		HiveUiActivity.launch(activity, null, new OnActivityLifecycle() {
			public void onCreate(Activity a, Bundle savedInstanceState) { print("ui: onCreate"); }
			public void onResume(Activity a) { print("ui: onResume"); }
			public void onDestroy(Activity a) { print("ui: onDestroy, finish called " + isCalledFinish()); }
		});
		// The looper is idled so the launch has run before the started intent is read from the
		// application's shadow.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
		ActivityController<HiveUiActivity> ui = Robolectric.buildActivity(HiveUiActivity.class, started).setup();
		// finish comes before destroy so onDestroy prints finish called true.
		ui.get().finish();
		ui.pause().stop().destroy();
	}
}
