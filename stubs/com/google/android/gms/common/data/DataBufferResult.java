// Stand-in for the shape Play services' load results share (a status and a data buffer to release).
package com.google.android.gms.common.data;

import com.google.android.gms.common.api.Status;

public abstract class DataBufferResult<B extends AbstractDataBuffer<?>> {
    private final Status mStatus;
    private final B mBuffer;

    protected DataBufferResult(Status status, B buffer) {
        mStatus = status;
        mBuffer = buffer;
    }

    public Status getStatus() {
        return mStatus;
    }

    protected B getBuffer() {
        return mBuffer;
    }

    public void release() {
        mBuffer.close();
    }
}
