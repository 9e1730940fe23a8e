// Stand-in for a Play Games quest milestone (com.google.android.gms.games.quest.Milestone): it
// counts one event up to its target.
package com.google.android.gms.games.quest;

public class Milestone {
    public static final int STATE_NOT_COMPLETED = 2;
    public static final int STATE_COMPLETED_NOT_CLAIMED = 3;
    public static final int STATE_CLAIMED = 4;

    final String mId;
    final String mEventId;
    final int mTarget;
    int mCount;
    int mState = STATE_NOT_COMPLETED;

    Milestone(String id, String eventId, int target) {
        mId = id;
        mEventId = eventId;
        mTarget = target;
    }

    public String getMilestoneId() {
        return mId;
    }

    public String getEventId() {
        return mEventId;
    }

    public int getState() {
        return mState;
    }
}
