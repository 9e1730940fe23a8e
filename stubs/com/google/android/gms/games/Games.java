// Stand-in for Play Games services (com.google.android.gms.games.Games): a plain in-memory service
// for the signed-in player. Achievement and quest definitions come from the game's console, so it
// starts with none: Achievements.define and Quests.define make them. Only a test sets failSignIn or
// failLoads.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Quests;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final LeaderboardService Leaderboards = new LeaderboardService();
    public static final Achievements Achievements = new Achievements();
    public static final Events Events = new Events();
    public static final Quests Quests = new Quests();

    /** Connecting fails with SIGN_IN_REQUIRED, mended by the sign-in screen. */
    public static boolean failSignIn;
    /** Every load answers with a failed status and no data. */
    public static boolean failLoads;

    private static final int STATUS_NETWORK_ERROR = 7;

    private Games() {
    }

    /** Refuses a call through a client that is not connected, as the services do. */
    public static void check(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /** The status of a load through client. */
    public static Status loadStatus(GoogleApiClient client) {
        check(client);
        return new Status(failLoads ? STATUS_NETWORK_ERROR : 0);
    }

    /** The intent of the services' screen that shows what. */
    public static Intent screen(String what) {
        return new Intent("com.google.android.gms.games.SHOW_" + what);
    }

    /** Keeps each leaderboard's best score. */
    public static final class LeaderboardService {
        private final Map<String, Long> mBest = new HashMap<>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            check(client);
            Intent intent = screen("LEADERBOARD").putExtra("leaderboardId", leaderboardId);
            Long best = mBest.get(leaderboardId);
            return best == null ? intent : intent.putExtra("score", best.longValue());
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            check(client);
            mBest.merge(leaderboardId, score, Math::max);
        }
    }
}
