// Stand-in for the hub sign-in service (com.daldavel.peppermint.Peppermint): no hub server or page.
// Each call is logged through PeppermintLog, answers once through its callback with the JSON that
// PeppermintCallbackJSON builds from the call's name (as type) and a request's method and params,
// and returns 0.
package com.daldavel.peppermint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.daldavel.peppermint.util.PeppermintLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Peppermint {

    private static int isPGS = 0;

    public Peppermint(Activity activity) {
    }

    public int initialize(String gameId, String host, boolean usePush) {
        PeppermintLog.i("initialize\t" + gameId + "\t" + host + "\t" + usePush);
        return 0;
    }

    public int initializeEx(String gameId, int initFlag) {
        PeppermintLog.i("initializeEx\t" + gameId + "\t" + initFlag);
        return 0;
    }

    public int uninitialize() {
        PeppermintLog.i("uninitialize");
        return 0;
    }

    public int auth(PeppermintCallback cb) {
        return answer("auth", new Dictionary(), cb);
    }

    public int logout(PeppermintCallback cb) {
        return answer("logout", new Dictionary(), cb);
    }

    public int guestAcquireUid(PeppermintCallback cb) {
        return answer("guestAcquireUid", new Dictionary(), cb);
    }

    public int guestBind(String gname, String grecv, PeppermintCallback cb) {
        return answer("guestBind", new Dictionary(), cb);
    }

    public int showDialog(String dialogType, PeppermintCallback cb) {
        return answer("showDialog", new Dictionary(), cb);
    }

    public int showDialogForChatbot(String dialogType, PeppermintCallback cb) {
        return answer("showDialogForChatbot", new Dictionary(), cb);
    }

    public int asyncRequest(String method, JSONObject params, PeppermintCallback cb) {
        return answer("asyncRequest", request(method, params), cb);
    }

    public int socialRequest(String type, String method, JSONObject params, PeppermintCallback cb) {
        return answer("socialRequest", request(method, params), cb);
    }

    public int setOption(String key, String value) {
        PeppermintLog.i("setOption\t" + key + "\t" + value);
        return 0;
    }

    public int pgsLoginProc(PeppermintCallback cb) {
        isPGS = 1;
        return answer("pgsLoginProc", new Dictionary(), cb);
    }

    public static int getIsPGS() {
        return isPGS;
    }

    public Dialog getDialog() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PeppermintLog.i("onActivityResult\t" + requestCode + "\t" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PeppermintLog.i("onRequestPermissionsResult\t" + requestCode);
    }

    private static Dictionary request(String method, JSONObject params) {
        Dictionary result = new Dictionary();
        try {
            result.put("method", method);
            result.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int answer(String type, Dictionary params, PeppermintCallback cb) {
        PeppermintLog.i(type);
        cb.run(new PeppermintCallbackJSON().getJSON(type, params));
        return 0;
    }

}
