/*
 * Wraps one Peppermint instance for calls from Unity and returns each library call's int status
 * unchanged. Initialize or InitializeEx must run first: each creates the instance only when none
 * exists and otherwise returns 0 without touching it, and Uninitialize clears it again. Each
 * request method, from Auth to PgsLoginProc, returns -16 while no instance exists. Calls that
 * report back take a Unity game object name and method name, which are wrapped in a
 * HubUnityCallback so the result arrives through UnitySendMessage.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.app.Activity;

import com.daldavel.peppermint.Peppermint;

import org.json.JSONException;
import org.json.JSONObject;

public class HubUnityController {
    /**
     * MainActivity reference
     */
    private Activity mainActivity = null;

    /**
     * Peppermint object
     */
    private Peppermint peppermint = null;

    /**
     * Constructor
     */
    public HubUnityController(Activity act){
        this.mainActivity = act;
    }

    public Peppermint getPeppermint(){
        return peppermint;
    }

    /**
     * Initialize library
     */
    public int Initialize(String gameId, String host, boolean usePush){
        // A second call is a no-op that returns 0, so the gameId, host and usePush of a later call
        // are ignored until Uninitialize runs.
        if (this.peppermint != null) {
            return 0;
        }
        this.peppermint = new Peppermint(this.mainActivity);
        return this.peppermint.initialize(gameId, host, usePush);
    }

    public int InitializeEx(String gameId, int initFlag){
        if (this.peppermint != null) {
            return 0;
        }
        // Shares the instance guard with Initialize, so whichever of the two runs first decides
        // how the library is set up.
        this.peppermint = new Peppermint(this.mainActivity);
        return this.peppermint.initializeEx(gameId, initFlag);
    }
    /**
     * uninitialize library
     */
    public int Uninitialize(){
        if (this.peppermint == null) {
            return 0;
        }

        // The instance is cleared after uninitializing, so a later Initialize creates a new one.
        int result = this.peppermint.uninitialize();
        this.peppermint = null;
        return result;
    }

    /**
     * Authenticate
     */
    public int Auth(String callbackGameObjectName, String callbackFunctionName){
        if (this.peppermint == null) {
            return -16;
        }
        // A new callback wrapper is made per call, so each request can report to a different Unity
        // object and method.
        return this.peppermint.auth(new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
    }

    /**
     * logout
     */
    public int Logout(String callbackGameObjectName, String callbackFunctionName){
        if (this.peppermint == null) {
            return -16;
        }
        return this.peppermint.logout(new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
    }

    /**
     * Acquire a new guest uid
     */
    public int GuestAcquireUid(String callbackGameObjectName, String callbackFunctionName){
        if (this.peppermint == null) {
            return -16;
        }
        return this.peppermint.guestAcquireUid(new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
    }

    /**
     * bind guest uid
     */
    public int GuestBind(String gname,String grecv, String callbackGameObjectName, String callbackFunctionName){
        if (this.peppermint == null) {
            return -16;
        }
        return this.peppermint.guestBind(gname, grecv, new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
    }

    /**
     * Display dialog
     */
    public int ShowDialog(String dialogType, String callbackGameObjectName, String callbackFunctionName){
        if (this.peppermint == null) {
            return -16;
        }
        return this.peppermint.showDialog(dialogType, new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
    }

    public int ShowDialogForChatbot(String dialogType, String callbackGameObjectName,  String callbackFunctionName){
        if (this.peppermint == null) {
            return -16;
        }
        return this.peppermint.showDialogForChatbot(dialogType, new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
    }

    /**
     * Asynchronous Requests
     */
    public int AsyncRequest(String method, String params, String callbackGameObjectName, String callbackFunctionName){
        if(this.peppermint == null){
            return -16;
        }
        try {
            JSONObject json = null;
            // A null or empty params string becomes an empty JSON object; text that does not parse
            // as a JSON object makes the method return 1201 without calling the library.
            if (params == null || params.length() == 0) {
                json = new JSONObject();
            } else {
                json = new JSONObject(params);
            }

            return peppermint.asyncRequest(method, json,  new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
        } catch (JSONException e) {
            return 1201;
        }
    }

    /**
     * Social requests
     */
    public int SocialRequest(String type,String method, String params, String callbackGameObjectName, String callbackFunctionName){
        if(this.peppermint == null){
            return -16;
        }

        try {
            JSONObject json = null;
            // Same params handling as AsyncRequest, including the 1201 result when params is not
            // valid JSON.
            if (params == null || params.length() == 0) {
                json = new JSONObject();
            } else {
                json = new JSONObject(params);
            }
            return peppermint.socialRequest(type,method,json,new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
        } catch (JSONException e) {
            return 1201;
        }
    }

    /**
     * pass settings.
     */
    public int setOption(String key, String value){
        if(this.peppermint == null){
            return -16;
        }
        // The key and value pass through unchecked; the status comes from the library.
        return this.peppermint.setOption(key, value);
    }

    /**
     * Login processing of GooglePlay games
     */
    public int PgsLoginProc(String callbackGameObjectName, String callbackFunctionName){
        if(this.peppermint == null){
            return -16;
        }
        return this.peppermint.pgsLoginProc(new HubUnityCallback(callbackGameObjectName, callbackFunctionName));
    }

    public int GetIsPGS(){
        if(this.peppermint != null){
            // getIsPGS is static, so the instance check only gates the answer: before
            // initialization this returns 0.
            return Peppermint.getIsPGS();
        }
        return 0;
    }
}
