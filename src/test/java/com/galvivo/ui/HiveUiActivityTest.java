/*
 * Checks that HiveUiActivity passes each of its lifecycle callbacks, in order, to the
 * OnActivityLifecycle given at launch, and how the launch helpers pick the class, request code,
 * orientation and window flags. Rec records every callback as a word in one string, so one
 * comparison checks the whole sequence. Each test launches from a fresh MainActivity set as
 * HiveActivity.recentActivity and builds the HiveUiActivity from the intent that activity started.
 */
package com.galvivo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.daldavel.wondertactics.normal.freefull.google.global.android.common.MainActivity;
import com.galvivo.HiveActivity;
import com.gcp.hivecore.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HiveUiActivityTest {
    private MainActivity activity;

    static class Rec extends OnActivityLifecycle {
        final StringBuilder log = new StringBuilder();
        @Override public void onCreate(Activity a, Bundle b) { log.append("create "); }
        @Override public void onStart(Activity a) { log.append("start "); }
        @Override public void onResume(Activity a) { log.append("resume "); }
        @Override public void onNewIntent(Activity a, Intent i) { log.append("newIntent "); }
        @Override public void onWindowFocusChanged(Activity a, boolean f) { log.append("focus "); }
        @Override public void onActivityResult(Activity a, int req, int res, Intent d) { log.append("result" + req + " "); }
        @Override public void onPause(Activity a) { log.append("pause "); }
        @Override public void onSaveInstanceState(Activity a, Bundle b) { log.append("save "); }
        @Override public void onStop(Activity a) { log.append("stop "); }
        @Override public void onRestart(Activity a) { log.append("restart "); }
        @Override public void onDestroy(Activity a) { log.append("destroy"); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HiveActivity.recentActivity = activity;
    }

    private Intent launch(Intent intent, OnActivityLifecycle lifecycle) {
        HiveUiActivity.launch(activity, intent, lifecycle);
        idleMainLooper();
        // Idles first so the launch has run, then consumes the next started intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchForwardsEveryCallbackAndFinish() {
        Rec rec = new Rec();
        Intent intent = launch(null, rec);
        assertEquals(HiveUiActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HiveUiActivity> c = Robolectric.buildActivity(HiveUiActivity.class, intent).setup();
        // Each controller step reaches Rec: newIntent, focus and the result are logged, and
        // restart is followed by start and resume again.
        c.newIntent(new Intent()).windowFocusChanged(true);
        c.get().onActivityResult(5, Activity.RESULT_OK, null);
        c.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        // isCalledFinish turns true only once finish is called on the activity, before destroy.
        assertFalse(rec.isCalledFinish());
        c.get().finish();
        assertTrue(rec.isCalledFinish());
        c.pause().stop().destroy();
        assertEquals("create start resume newIntent focus result5 pause save stop restart start resume pause stop destroy",
                rec.log.toString());
    }

    @Test
    public void launchVariantsPickClassRequestAndSensorOrientation() {
        // launchForResult goes through the for-result start: request code 7 comes back and
        // NEW_TASK is not added.
        HiveUiActivity.Companion.launchForResult(activity, null, 7, new Rec());
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // This extra switches the launched class to HiveUiNonClearActivity.
        Intent notClear = new Intent().putExtra(HiveUiActivity.IS_HIVE_UI_NOT_CLEAR_BACKGROUND, true);
        assertEquals(HiveUiNonClearActivity.class.getName(), launch(notClear, new Rec()).getComponent().getClassName());

        // The UI copies keep-screen-on from the calling activity and turns its fixed orientation
        // into the sensor version of the same axis: portrait gives sensor portrait, reverse
        // landscape gives sensor landscape.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        HiveUiActivity ui = Robolectric.buildActivity(HiveUiActivity.class, launch(null, new Rec())).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ui.getRequestedOrientation());
        assertNotEquals(0, ui.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        ui = Robolectric.buildActivity(HiveUiActivity.class, launch(null, new Rec())).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ui.getRequestedOrientation());
    }

    @Test
    public void unregisteredIntentFinishesAndGameLanguageApplies() {
        Intent intent = launch(null, new Rec());
        // The game language lives in a shared singleton; the finally resets it to "" so later
        // tests see no language.
        Configuration.INSTANCE.setGameLanguage("ko");
        try {
            ActivityController<HiveUiActivity> c = Robolectric.buildActivity(HiveUiActivity.class, intent).setup();
            // The activity's resources take the game language as their first locale.
            assertEquals("ko", c.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
            c.pause().stop().destroy();
        } finally {
            Configuration.INSTANCE.setGameLanguage("");
        }
        // Built a second time from the intent already used above, the activity is finishing right
        // after create.
        assertTrue(Robolectric.buildActivity(HiveUiActivity.class, intent).create().get().isFinishing());
    }
}
