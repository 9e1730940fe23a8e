// Stand-in for Play Games' quests API (com.google.android.gms.games.quest.Quests): the quests defined
// for the game, in memory. A quest completes when its milestone's event reaches the target; the
// listener registered through a connected client is told, and a claim marks the milestone claimed.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Quests {
    private static final int SELECT_COMPLETED_UNCLAIMED = 101;
    private static final Map<String, Quest> sDefined = new LinkedHashMap<>();

    private GoogleApiClient mListenerClient;
    private QuestUpdateListener mListener;

    /** Defines an open quest as the game's console does: one milestone counting eventId up to count. */
    public static void define(String questId, String eventId, int count) {
        sDefined.put(questId, new Quest(questId, new Milestone(questId + ".1", eventId, count)));
    }

    public static class LoadQuestsResult extends DataBufferResult<QuestBuffer> {
        LoadQuestsResult(Status status, QuestBuffer buffer) {
            super(status, buffer);
        }

        public QuestBuffer getQuests() {
            return getBuffer();
        }
    }

    public static class ClaimMilestoneResult {
    }

    /** Answers the quests in one of the selected states (101: with a milestone to claim). */
    public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder,
            boolean forceReload) {
        Status status = Games.loadStatus(client);
        ArrayList<Quest> items = new ArrayList<>();
        for (Quest quest : sDefined.values()) {
            for (int selector : questSelectors) {
                if (status.getStatusCode() == 0 && (selector == quest.mState || selector == SELECT_COMPLETED_UNCLAIMED
                        && quest.mMilestone.mState == Milestone.STATE_COMPLETED_NOT_CLAIMED)) {
                    items.add(quest);
                    break;
                }
            }
        }
        return new PendingResult<>(new LoadQuestsResult(status, new QuestBuffer(items)));
    }

    public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId, String milestoneId) {
        Games.check(client);
        Quest quest = sDefined.get(questId);
        if (quest != null && quest.mMilestone.mId.equals(milestoneId)
                && quest.mMilestone.mState == Milestone.STATE_COMPLETED_NOT_CLAIMED) {
            quest.mMilestone.mState = Milestone.STATE_CLAIMED;
        }
        return new PendingResult<>(new ClaimMilestoneResult());
    }

    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        mListenerClient = client;
        mListener = listener;
    }

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        Games.check(client);
        return Games.screen("QUESTS").putExtra("questSelectors", questSelectors);
    }

    /** The service's side of Events.increment: advances the open quests that count eventId. */
    public void countEvent(String eventId, int amount) {
        for (Quest quest : sDefined.values()) {
            Milestone milestone = quest.mMilestone;
            if (quest.mState == Quest.STATE_OPEN && milestone.mEventId.equals(eventId)
                    && (milestone.mCount += amount) >= milestone.mTarget) {
                quest.mState = Quest.STATE_COMPLETED;
                milestone.mState = Milestone.STATE_COMPLETED_NOT_CLAIMED;
                if (mListener != null && mListenerClient.isConnected()) {
                    mListener.onQuestCompleted(quest);
                }
            }
        }
    }
}
