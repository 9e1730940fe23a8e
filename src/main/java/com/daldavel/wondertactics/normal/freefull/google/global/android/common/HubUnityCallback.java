/*
 * Adapts a Peppermint callback into a Unity message: run sends the result JSON, as text, to the
 * named method on the named Unity game object.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import com.daldavel.peppermint.PeppermintCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class HubUnityCallback implements PeppermintCallback {
    /**
     * gameObjectName
     */
    private String _gameObjectName;

    /**
     * callbackName
     */
    private String _callbackName;

    public HubUnityCallback(String gOjName, String callName) {
        this._gameObjectName = gOjName;
        this._callbackName = callName;
    }

    /* (non-Javadoc)
     * @see com.daldavel.peppermint.PeppermintCallback#run(org.json.JSONObject)
     */
    @Override
    public void run(JSONObject result) {
        // A null result is sent as an empty string, so the Unity method is still called.
        String param = "";

        if (result != null) {
            param = result.toString();
        }

        UnityPlayer.UnitySendMessage(_gameObjectName, _callbackName, param);
    }
}
