// Stand-in for a Play Games achievement (com.google.android.gms.games.achievement.Achievement).
package com.google.android.gms.games.achievement;

/**
 * Each achievement here starts revealed; Play Games also has a hidden state, absent here.
 */
public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    final String mId;
    final int mType;
    final int mTotalSteps;
    int mState = STATE_REVEALED;

    Achievement(String id, int type, int totalSteps) {
        mId = id;
        mType = type;
        mTotalSteps = totalSteps;
    }

    public String getAchievementId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public int getTotalSteps() {
        return mTotalSteps;
    }

    public int getState() {
        return mState;
    }
}
