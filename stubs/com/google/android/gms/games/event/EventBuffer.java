// Stand-in for Play Games' EventBuffer (com.google.android.gms.games.event.EventBuffer).
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

/**
 * Wraps a plain list, not service data.
 */
public class EventBuffer extends AbstractDataBuffer<Event> {
    EventBuffer(List<Event> items) {
        super(items);
    }
}
