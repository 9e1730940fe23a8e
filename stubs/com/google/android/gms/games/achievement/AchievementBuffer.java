// Stand-in for Play Games' AchievementBuffer (com.google.android.gms.games.achievement.AchievementBuffer).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

/**
 * Wraps a plain list, not service data.
 */
public class AchievementBuffer extends AbstractDataBuffer<Achievement> {
    AchievementBuffer(List<Achievement> items) {
        super(items);
    }
}
