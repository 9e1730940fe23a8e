// Stand-in for Play Games' AchievementBuffer (com.google.android.gms.games.achievement.AchievementBuffer).
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
    private final List<Achievement> mItems;

    AchievementBuffer(List<Achievement> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public Achievement get(int position) {
        return mItems.get(position);
    }

    public void close() {
        mItems.clear();
    }
}
