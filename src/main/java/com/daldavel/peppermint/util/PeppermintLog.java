/*
 * Writes info lines to the platform log under the fixed tag Peppermint.
 */
package com.daldavel.peppermint.util;

import android.util.Log;

public class PeppermintLog {

    public static void i(String msg) {
        Log.i("Peppermint", msg);
    }

}
