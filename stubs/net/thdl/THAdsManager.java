// Stand-in for the ad service's manager (net.thdl.THAdsManager): it shows no ads and only logs.
package net.thdl;

import android.app.Activity;
import android.util.Log;

public class THAdsManager {
    public static void a(Activity activity) {
        Log.i("THAdsManager", "a " + activity.getClass().getSimpleName());
    }

    public static void b(String placement) {
        Log.i("THAdsManager", "b " + placement);
    }
}
