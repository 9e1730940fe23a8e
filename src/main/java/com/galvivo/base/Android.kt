/*
 * Keeps a view in sticky immersive mode by putting back the full set of bar-hiding flags whenever
 * the status bar shows again.
 */
@file:Suppress("DEPRECATION")

package com.galvivo.base

import android.view.View

object Android {
    private const val IMMERSIVE_FLAGS = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    /**
     * Hides the system bars again whenever they show on the given view.
     */
    fun setOnSystemUiVisibilityChangeListener(view: View?) {
        // A null view is skipped, and no listener is set.
        view?.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                // Every flag is reset, so the navigation bar hides again too.
                view.systemUiVisibility = IMMERSIVE_FLAGS
            }
        }
    }
}
