// Stand-in for Play services' AbstractDataBuffer (com.google.android.gms.common.data): the items a load
// answered, readable until the buffer is closed.
package com.google.android.gms.common.data;

import java.util.List;

public abstract class AbstractDataBuffer<T> {
    private final List<T> mItems;

    protected AbstractDataBuffer(List<T> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public T get(int position) {
        return mItems.get(position);
    }

    public void close() {
        mItems.clear();
    }
}
