package com.galvivo.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.SparseArray
import android.view.WindowManager
import com.gcp.hivecore.HiveContext
import com.gcp.hivecore.Logger
import com.galvivo.HiveActivity
import com.galvivo.base.Android
import java.security.SecureRandom

/**
 * Hosts a UI whose behaviour comes entirely from an OnActivityLifecycle. The launcher registers it
 * under a random index, passes that index in the intent, and each callback here looks it up and
 * forwards to it.
 */
open class HiveUiActivity : Activity() {

    companion object {
        private const val HIVE_UI_ACTIVITY_INDEX = "hive_ui_activity_index"
        private const val HIVE_UI_ACTIVITY_ORIENTATION = "hive_ui_activity_orientation"
        const val IS_HIVE_UI_NOT_CLEAR_BACKGROUND = "hive_ui_clear_background"

        /**
         * This is a process-wide map shared by every instance. An entry is added in
         * innerLaunchForResult and removed only in onDestroy. If the process is recreated, the map
         * starts empty and onCreate finishes the activity. launch may run on any thread, so each
         * access holds the map's lock.
         */
        private val HiveUiActivityListenerArray = object : SparseArray<OnActivityLifecycle>() {
            @Synchronized override fun get(key: Int): OnActivityLifecycle? = super.get(key)
            @Synchronized override fun append(key: Int, value: OnActivityLifecycle?) = super.append(key, value)
            @Synchronized override fun delete(key: Int) = super.delete(key)
        }

        /**
         * Context에서 사용.
         * context 는 필수로 전달
         * intent 는 전달받지 않을 시 새로 만들어서 전달됨.
         * onActivityLifecycle 는 필수로 전달
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
            context: Context,
            intent: Intent? = null,
            onActivityLifecycle: OnActivityLifecycle,
        ) {
            innerLaunchForResult(context, intent, null, onActivityLifecycle)
        }

        /**
         * Activity에서 사용.
         * activity 는 필수로 전달
         * intent 는 전달받지 않을 시 새로 만들어서 전달됨.
         * onActivityLifecycle 는 필수로 전달
         */
        fun launchForResult(
            activity: Activity,
            intent: Intent? = null,
            requestCode: Int,
            onActivityLifecycle: OnActivityLifecycle
        ) {
            innerLaunchForResult(activity, intent, requestCode, onActivityLifecycle)
        }

        private fun innerLaunchForResult(
            context: Context,
            intent: Intent? = null,
            requestCode: Int? = null,
            onActivityLifecycle: OnActivityLifecycle
        ) {
            // The listener is registered before the start is posted so that onCreate always finds
            // it; the index is picked and taken under one lock, so two launches never share it.
            val uniqueIndex = synchronized(HiveUiActivityListenerArray) {
                getUniqueIndex().also { HiveUiActivityListenerArray.append(it, onActivityLifecycle) }
            }

            // The caller's intent is copied, so the setClass call and the extras below leave it
            // unchanged.
            val hiveUiActivityIntent = intent?.let { Intent(intent) } ?: Intent()
            val isNotClearBackground =
                hiveUiActivityIntent.getBooleanExtra(IS_HIVE_UI_NOT_CLEAR_BACKGROUND, false)

            // When the IS_HIVE_UI_NOT_CLEAR_BACKGROUND extra is true, HiveUiNonClearActivity is
            // started instead of this class.
            if (isNotClearBackground) {
                hiveUiActivityIntent.setClass(context, HiveUiNonClearActivity::class.java)
            } else {
                hiveUiActivityIntent.setClass(context, HiveUiActivity::class.java)
            }
            // NEW_TASK is required when starting from a non-Activity context. It is left off a
            // start for result, which it would cancel at once.
            if (context !is Activity || requestCode == null)
                hiveUiActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            hiveUiActivityIntent.putExtra(HIVE_UI_ACTIVITY_INDEX, uniqueIndex)

            val isContextActivity = context is Activity
            if (isContextActivity) {
                // The caller's orientation is passed on so the UI opens in the same orientation;
                // see setOrientation.
                hiveUiActivityIntent.putExtra(
                    HIVE_UI_ACTIVITY_ORIENTATION, (context as Activity).requestedOrientation
                )
            }

            // A request code is used only when the context is an Activity. Otherwise a plain start
            // is made and no result comes back.
            if (isContextActivity && requestCode != null) {
                (context as Activity).runOnUiThread {
                    context.startActivityForResult(hiveUiActivityIntent, requestCode)
                }
            } else {
                // Posting to the main looper lets launch be called from any thread.
                Handler(Looper.getMainLooper()).post {
                    context.startActivity(hiveUiActivityIntent)
                }
            }
        }

        /**
         * Returns an index in 0..65499 that has no registered listener. The loop retries on
         * collisions, so it ends only while free keys remain.
         */
        private fun getUniqueIndex(): Int {
            var uniqueIndex: Int
            do {
                uniqueIndex = SecureRandom().nextInt(65500)

                if (uniqueIndex < 0) {
                    uniqueIndex = -uniqueIndex
                }
            } while (HiveUiActivityListenerArray.get(uniqueIndex) != null)
            return uniqueIndex
        }
    }

    /**
     * This is lazy because the intent is not available at construction. It falls back to 0 when
     * the extra is missing.
     */
    private val activityIndex by lazy {
        intent.getIntExtra(HIVE_UI_ACTIVITY_INDEX, 0)
    }

    private val TAG: String = HiveUiActivity::class.java.simpleName

    /**
     * Attach the base context.
     *
     * @param newBase context.
     */
    override fun attachBaseContext(newBase: Context?) {
        Logger.d(TAG, "$TAG ${hashCode()} - attachBaseContext()")
        newBase?.let {
            super.attachBaseContext(
                HiveContext.wrap(it, com.gcp.hivecore.Configuration.gameLanguage)
            )
        }
    }

    /**
     * Called to Creating.
     *
     * @param savedInstanceState stored data.
     */
    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d(TAG, "$TAG ${hashCode()} - onCreate()")

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Copies only the keep-screen-on flag from the most recent Hive activity. A result of 0
        // adds nothing.
        val rootActivity = HiveActivity.recentActivity
        val activityInfoFlag = rootActivity.window.attributes?.flags
        val flag = activityInfoFlag?.and(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        flag?.let {
            window?.addFlags(it)
        }

        // Without a launching Activity there is no orientation extra, so full sensor is used.
        setOrientation(intent.getIntExtra(
            HIVE_UI_ACTIVITY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR))

        super.onCreate(savedInstanceState)

        val activityListener = HiveUiActivityListenerArray[activityIndex]
        // With no listener, for example after the process was recreated, there is nothing to drive
        // the UI, so the activity closes at once.
        activityListener?.onCreate(this, savedInstanceState) ?: finish()
    }

    /**
     * Called to Restarting.
     */
    override fun onRestart() {
        Logger.d(TAG, "$TAG ${hashCode()} - onRestart()")
        super.onRestart()

        HiveUiActivityListenerArray[activityIndex]?.onRestart(this)
    }

    /**
     * Called to Starting.
     */
    override fun onStart() {
        Logger.d(TAG, "$TAG ${hashCode()} - onStart()")
        super.onStart()

        HiveUiActivityListenerArray[activityIndex]?.onStart(this)
    }

    /**
     * Called
     * when the activity is
     * restarted on the background
     * and changed the activity is on the top.
     *
     * @param intent restarted intent.
     */
    override fun onNewIntent(intent: Intent?) {
        Logger.d(TAG, "$TAG ${hashCode()} - onNewIntent()")
        super.onNewIntent(intent)

        HiveUiActivityListenerArray[activityIndex]?.onNewIntent(this, intent)
    }

    /**
     * Called to Restoring state of the instance.
     *
     * @param savedInstanceState instance.
     * @param persistentState    current state.
     */
    override fun onRestoreInstanceState(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        Logger.d(TAG, "$TAG ${hashCode()} - onRestoreInstanceState()")
        super.onRestoreInstanceState(savedInstanceState, persistentState)

        HiveUiActivityListenerArray[activityIndex]
            ?.onRestoreInstanceState(this, savedInstanceState, persistentState)
    }

    /**
     * Called to activity available.
     */
    override fun onResume() {
        Logger.d(TAG, "$TAG ${hashCode()} - onResume()")
        super.onResume()

        HiveUiActivityListenerArray[activityIndex]?.onResume(this)
    }

    /**
     * Called to get state data when the activity is background.
     *
     * @param outState instance should be stored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.d(TAG, "$TAG ${hashCode()} - onSaveInstanceState()")
        // The listener writes to outState before super saves it. Teardown callbacks notify the
        // listener before super; setup callbacks notify it after super.
        HiveUiActivityListenerArray[activityIndex]?.onSaveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called to activity is background but still visible.
     *
     * onStop will be called later.
     * onResume can be called
     * if the activity is visible by user.
     */
    override fun onPause() {
        Logger.d(TAG, "$TAG ${hashCode()} - onPause()")
        HiveUiActivityListenerArray[activityIndex]?.onPause(this)
        super.onPause()
    }

    /**
     * Called to activity is not visible any more.
     *
     * onDestroy will be called later.
     * onRestart can be called
     * if the activity is visible by user.
     */
    override fun onStop() {
        Logger.d(TAG, "$TAG ${hashCode()} - onStop()")
        HiveUiActivityListenerArray[activityIndex]?.onStop(this)
        super.onStop()
    }

    /**
     * Called to destroying.
     */
    override fun onDestroy() {
        Logger.d(TAG, "$TAG ${hashCode()} - onDestroy()")
        HiveUiActivityListenerArray[activityIndex]?.onDestroy(this)
        // This frees the index for reuse, after which every later lookup returns null. An instance
        // recreated with the same intent therefore finishes in onCreate.
        HiveUiActivityListenerArray.delete(activityIndex)
        super.onDestroy()
    }

    /**
     * Called to focus changed visibility.
     *
     * @param hasFocus true has focus, or false don't
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Logger.d(TAG, "$TAG ${hashCode()} - onWindowFocusChanged() $hasFocus")
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // The system UI visibility listener is reattached to the focused view each time focus
            // returns.
            Android.setOnSystemUiVisibilityChangeListener(currentFocus)
        }
        HiveUiActivityListenerArray[activityIndex]?.onWindowFocusChanged(this, hasFocus)
    }

    /**
     * Called to configuration changed.
     *
     * @param newConfig new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.d(TAG, "$TAG ${hashCode()} - onConfigurationChanged()")
        super.onConfigurationChanged(newConfig)
        HiveUiActivityListenerArray[activityIndex]?.onConfigurationChanged(this, newConfig)
    }

    /**
     * Called to multi-window mode changes.
     *
     * @param isInMultiWindowMode true has multi-window mode, or false don't
     * @param newConfig           new multi-window configuration.
     */
    override fun onMultiWindowModeChanged(
        isInMultiWindowMode: Boolean,
        newConfig: Configuration
    ) {
        Logger.d(TAG, "$TAG ${hashCode()} - onMultiWindowModeChanged()")
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        HiveUiActivityListenerArray[activityIndex]?.onMultiWindowModeChanged(
            this, isInMultiWindowMode, newConfig)
    }

    /**
     * Callback for the result from requesting permissions.
     *
     * @param requestCode  The request code passed in.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     * which is either PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED. Never null.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        Logger.d(TAG, "$TAG ${hashCode()} - onRequestPermissionsResult()")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        HiveUiActivityListenerArray[activityIndex]
            ?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Called when an activity you launched exits,
     * giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     *
     * @param requestCode The integer request code originally supplied to
     * startActivityForResult(), allowing you to identify who this
     * result came from.
     * @param resultCode The integer result code returned by the child activity
     * through its setResult().
     * @param data An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d(TAG, "$TAG ${hashCode()} - onActivityResult()")
        HiveUiActivityListenerArray[activityIndex]
            ?.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Call this when your activity is done and should be closed.
     */
    override fun finish() {
        Logger.d(TAG, "$TAG ${hashCode()} - finish()")
        // The flag is set before super.finish so the listener can tell an explicit finish from a
        // system destroy.
        HiveUiActivityListenerArray[activityIndex]?.isCalledFinish = true
        super.finish()

        // Passing 0, 0 removes the close animation.
        overridePendingTransition(0, 0)
    }

    /**
     * Fixed and reverse variants are widened to the sensor variant of the same axis. For example,
     * REVERSE_LANDSCAPE becomes SENSOR_LANDSCAPE, so either landscape rotation is allowed. Other
     * values pass through unchanged.
     */
    private fun setOrientation(orientation: Int) {
        val resultOrientation = when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            else -> orientation
        }
        requestedOrientation = resultOrientation
    }
}
