// Stand-in for a Play Games event (com.google.android.gms.games.event.Event).
package com.google.android.gms.games.event;

public class Event {
    private final String mId;

    Event(String id) {
        mId = id;
    }

    public String getEventId() {
        return mId;
    }
}
