package com.galvivo.v1.base;

import android.content.Context;

/**
 * Looks resources up by name in the context's package; an id of 0 means there is none.
 */
public class Resource {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static String getString(Context context, String name) {
        return context.getString(getId(context, name, "string"));
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
