package com.galvivo

import android.app.Activity

/**
 * The game's activity, which the UI helpers run on. The caller that sets up the UI sets it.
 */
object HiveActivity {
    lateinit var recentActivity: Activity
}
