package com.gcp.hivecore

import android.util.Log

/**
 * Writes the UI helpers' log lines to android.util.Log; the *L forms use the common tag.
 */
object Logger {
    private const val TAG = "Hive"

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun vL(msg: String) {
        Log.v(TAG, msg)
    }

    fun iL(msg: String) {
        Log.i(TAG, msg)
    }
}
