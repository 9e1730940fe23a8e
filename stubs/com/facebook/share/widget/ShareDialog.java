// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget): hands a link to the installed Facebook app with ACTION_SEND.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Links can be shown when the Facebook app is installed. Like the SDK, this reads the
     * application's own context, here through the process's current application.
     */
    public static boolean canShow(Class<?> contentType) {
        if (!ShareLinkContent.class.equals(contentType)) return false;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            app.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public void show(ShareLinkContent content) {
        String text = String.valueOf(content.getContentUrl());
        if (content.getShareHashtag() != null && !TextUtils.isEmpty(content.getShareHashtag().getHashtag())) {
            text = content.getShareHashtag().getHashtag() + "\n" + text;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(FACEBOOK_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }
}
