/*
 * Holds this app's package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.daldavel.wondertactics.normal.freefull.google.global.android.common.permission.C2D_MESSAGE";
    }
}
