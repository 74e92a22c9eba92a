package com.talvovex.xchannel;

import com.talvovex.xchannel.card.XChannelCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cards of one AI studio list (a channel or a profile tab) as its data source holds them. Whoever
 * changes the cards calls {@link #refreshData()}, which tells the list's observers to show them again.
 */
public class XChannelListResponse {
    private final List<XChannelCardData> items = new ArrayList<>();
    private final List<Runnable> dataObservers = new CopyOnWriteArrayList<>();

    /** The cards themselves (not a copy): callers add, remove and replace in place. */
    public List<XChannelCardData> getItems() {
        return items;
    }

    /** Replaces the cards with a copy of {@code cards} (null: none). */
    public void setItems(List<XChannelCardData> cards) {
        items.clear();
        if (cards != null) {
            items.addAll(cards);
        }
    }

    /** Tells the observers that the cards changed. */
    public void refreshData() {
        for (Runnable observer : dataObservers) {
            observer.run();
        }
    }

    /** The list view's observer, told on each {@link #refreshData()}. */
    public void addDataObserver(Runnable observer) {
        dataObservers.add(observer);
    }
}
