package com.galvivo.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle

/**
 * The behaviour of a HiveUiActivity: each callback of the activity is forwarded here. Every
 * callback does nothing unless overridden.
 */
abstract class OnActivityLifecycle {

    /**
     * True once finish() was called on the activity, so a destroy by the system can be told apart.
     */
    var isCalledFinish = false

    open fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}

    open fun onRestart(activity: Activity) {}

    open fun onStart(activity: Activity) {}

    open fun onNewIntent(activity: Activity, intent: Intent?) {}

    open fun onRestoreInstanceState(
        activity: Activity,
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {}

    open fun onResume(activity: Activity) {}

    open fun onSaveInstanceState(activity: Activity, outState: Bundle) {}

    open fun onPause(activity: Activity) {}

    open fun onStop(activity: Activity) {}

    open fun onDestroy(activity: Activity) {}

    open fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {}

    open fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {}

    open fun onMultiWindowModeChanged(
        activity: Activity,
        isInMultiWindowMode: Boolean,
        newConfig: Configuration
    ) {}

    open fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {}

    open fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
}
