// Stand-in for Play services' PendingResult (com.google.android.gms.common.api.PendingResult): the
// in-memory service answers at once, so the result is handed over as soon as a callback is set.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(mResult);
    }

    public void setResultCallback(ResultCallback<R> callback, long maxTime, TimeUnit unit) {
        callback.onResult(mResult);
    }
}
