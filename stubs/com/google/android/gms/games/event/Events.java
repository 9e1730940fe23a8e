// Stand-in for Play Games' events API (com.google.android.gms.games.event.Events): the player's
// event counts in memory; each increment also counts toward the quests that track the event.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Events {
    private final Map<String, Long> mCounts = new LinkedHashMap<>();

    public static class LoadEventsResult extends DataBufferResult<EventBuffer> {
        LoadEventsResult(Status status, EventBuffer buffer) {
            super(status, buffer);
        }

        public EventBuffer getEvents() {
            return getBuffer();
        }
    }

    /**
     * Unlike Play Games, which lists the game's events even before any increment and honours
     * forceReload, this lists only events already incremented here.
     */
    public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
        Status status = Games.loadStatus(client);
        ArrayList<Event> items = new ArrayList<>();
        if (status.getStatusCode() == 0) {
            for (String id : mCounts.keySet()) {
                items.add(new Event(id));
            }
        }
        return new PendingResult<>(new LoadEventsResult(status, new EventBuffer(items)));
    }

    public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        Games.check(client);
        mCounts.merge(eventId, (long) incrementAmount, Long::sum);
        Games.Quests.countEvent(eventId, incrementAmount);
    }
}
