// Stand-in for Play Games' EventBuffer (com.google.android.gms.games.event.EventBuffer).
package com.google.android.gms.games.event;

import java.util.List;

public class EventBuffer {
    private final List<Event> mItems;

    EventBuffer(List<Event> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public Event get(int position) {
        return mItems.get(position);
    }

    public void close() {
        mItems.clear();
    }
}
