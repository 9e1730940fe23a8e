// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): no engine runs here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /** Writes what the game scripts would receive, one line per message, under the tag "Unity". */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "\t" + method + "\t" + message);
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }
}
