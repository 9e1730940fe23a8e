// Stand-in for Play Games' QuestBuffer (com.google.android.gms.games.quest.QuestBuffer).
package com.google.android.gms.games.quest;

import java.util.List;

public class QuestBuffer {
    private final List<Quest> mItems;

    QuestBuffer(List<Quest> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public Quest get(int position) {
        return mItems.get(position);
    }

    public void close() {
        mItems.clear();
    }
}
