package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Play Games services through one GoogleApiClient. It connects on start
 * unless the player signed out, tells the listener how each sign-in ended, and lets the player
 * mend a failed sign-in on the screen the services name; that screen's result comes back through
 * onActivityResult.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	// Request code of the screen that mends a failed sign-in.
	static final int RC_RESOLVE = 9001;
	private static final String TAG = "GameHelper";

	private Activity mActivity;
	private final GoogleApiClient mGoogleApiClient;
	private GameHelperListener mListener;
	private boolean mDebugLog = false;
	// True from the start of a sign-in until the listener is told its end, the mending screen
	// included; the screen is shown at most once a sign-in.
	private boolean mConnecting = false;
	private boolean mResolutionShown = false;
	// Cleared when the player signs out or leaves the sign-in screen, so that onStart does not sign
	// them in again; a sign-in the player asks for sets it again.
	private boolean mConnectOnStart = true;

	/** clientsToUse names the services' clients to use; the games client is the only one. */
	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mGoogleApiClient = new GoogleApiClient.Builder(activity, this, this).build();
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		debugLog("onStart");
		if (mConnectOnStart && !mConnecting && !isSignedIn())
			connect();
	}

	public void onStop() {
		debugLog("onStop");
		disconnect();
	}

	public void disconnect() {
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mConnectOnStart = true;
		if (!mConnecting)
			connect();
	}

	public void signOut() {
		debugLog("signOut");
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	/** Takes the sign-in screen's result: on RESULT_OK the sign-in is tried again, else it failed. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE || !mConnecting)
			return;
		debugLog("sign-in screen answered " + responseCode);
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			mConnectOnStart = false;
			signInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("signed in");
		mConnecting = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("sign-in failed, error " + result.getErrorCode());
		if (result.hasResolution() && !mResolutionShown) {
			mResolutionShown = true;
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			signInFailed();
		}
	}

	private void connect() {
		mConnecting = true;
		mResolutionShown = false;
		mGoogleApiClient.connect();
	}

	private void signInFailed() {
		mConnecting = false;
		mListener.onSignInFailed();
	}

	private void debugLog(String message) {
		if (mDebugLog)
			Log.d(TAG, message);
	}
}
