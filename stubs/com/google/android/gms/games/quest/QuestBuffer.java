// Stand-in for Play Games' QuestBuffer (com.google.android.gms.games.quest.QuestBuffer).
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

/**
 * Wraps a plain list, not service data.
 */
public class QuestBuffer extends AbstractDataBuffer<Quest> {
    QuestBuffer(List<Quest> items) {
        super(items);
    }
}
