package com.alrivik.feature.readingcenter.novel.event;

import java.util.List;

/**
 * A listener of the novel reader's events (EventDispatcher): the events it takes, its priority for
 * each (higher first), and the event itself.
 */
public interface EventObserver {
    List<String> getObserveEvents();

    int getEventPriority(String eventName);

    void onEvent(String eventName, Object eventData);
}
