// Stand-in for Play services' availability check (com.google.android.gms.common.GoogleApiAvailability).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    /** What this device's services answer, a ConnectionResult code; only a test sets another. */
    public static int deviceStatus = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return deviceStatus;
    }
}
