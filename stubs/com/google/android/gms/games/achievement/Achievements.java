// Stand-in for Play Games' achievements API (com.google.android.gms.games.achievement.Achievements):
// the achievements defined for the game and the player's progress on them, in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Achievements {
    private static final Map<String, Achievement> sDefined = new LinkedHashMap<>();

    /** Defines an achievement as the game's console does; it starts revealed. */
    public static void define(String id, int type, int totalSteps) {
        sDefined.put(id, new Achievement(id, type, totalSteps));
    }

    public static class LoadAchievementsResult extends DataBufferResult<AchievementBuffer> {
        LoadAchievementsResult(Status status, AchievementBuffer buffer) {
            super(status, buffer);
        }

        public AchievementBuffer getAchievements() {
            return getBuffer();
        }
    }

    /**
     * forceReload is ignored here; in Play Games, true clears the locally cached data and fetches
     * from the server.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        Status status = Games.loadStatus(client);
        ArrayList<Achievement> items = new ArrayList<>();
        if (status.getStatusCode() == 0) {
            items.addAll(sDefined.values());
        }
        return new PendingResult<>(new LoadAchievementsResult(status, new AchievementBuffer(items)));
    }

    public void unlock(GoogleApiClient client, String id) {
        Games.check(client);
        Achievement achievement = sDefined.get(id);
        if (achievement != null) {
            achievement.mState = Achievement.STATE_UNLOCKED;
        }
    }

    /** Steps short of the total change nothing that a caller reads; reaching it unlocks. */
    public void setSteps(GoogleApiClient client, String id, int numSteps) {
        Games.check(client);
        Achievement achievement = sDefined.get(id);
        if (achievement != null && achievement.mType == Achievement.TYPE_INCREMENTAL
                && numSteps >= achievement.mTotalSteps) {
            achievement.mState = Achievement.STATE_UNLOCKED;
        }
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        Games.check(client);
        return Games.screen("ACHIEVEMENTS");
    }
}
