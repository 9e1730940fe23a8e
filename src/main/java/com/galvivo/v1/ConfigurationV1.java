package com.galvivo.v1;

import android.app.Activity;
import android.content.Context;

import com.galvivo.HiveActivity;

/**
 * Where the v1 UI finds the game's activity: the one the caller set in HiveActivity.recentActivity.
 */
public class ConfigurationV1 {
    public static Context getContext() {
        return HiveActivity.recentActivity;
    }

    public static Activity getMainActivity() {
        return HiveActivity.recentActivity;
    }
}
