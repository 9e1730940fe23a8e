// Stand-in for Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient):
// connecting signs the player in to the in-memory Games stand-in at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mCallbacks, mFailedListener);
        }
    }

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private boolean mConnected;

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    /** Signs the player in, or fails with the sign-in screen as its resolution when a test says so. */
    public void connect() {
        if (mConnected) {
            return;
        }
        if (Games.failSignIn) {
            mFailedListener.onConnectionFailed(
                    new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, Games.screen("SIGN_IN")));
            return;
        }
        mConnected = true;
        // Unlike Play services, where connect returns at once and onConnected or
        // onConnectionFailed arrives later on the main thread, this stub calls the listener before
        // connect returns.
        mCallbacks.onConnected(null);
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
