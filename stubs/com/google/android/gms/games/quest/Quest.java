// Stand-in for a Play Games quest (com.google.android.gms.games.quest.Quest): one milestone; the
// console gives it no other name than its id.
package com.google.android.gms.games.quest;

public class Quest {
    public static final int STATE_OPEN = 2;
    public static final int STATE_COMPLETED = 3;

    final String mId;
    final Milestone mMilestone;
    int mState = STATE_OPEN;

    Quest(String id, Milestone milestone) {
        mId = id;
        mMilestone = milestone;
    }

    public String getQuestId() {
        return mId;
    }

    public String getName() {
        return mId;
    }

    public int getState() {
        return mState;
    }

    public Milestone getCurrentMilestone() {
        return mMilestone;
    }
}
