/*
 * Delivers named events synchronously to registered observers that list that name, highest
 * priority first.
 */
package com.alrivik.feature.readingcenter.novel.event

object EventDispatcher {
    private val observers: MutableList<EventObserver> = ArrayList()

    fun postEvent(eventName: String) {
        dispatch(eventName, null)
    }

    fun dispatch(eventName: String, eventData: Any?) {
        // Matching observers go into a separate list, so the onEvent calls iterate this copy
        // rather than the registry.
        val curObservers: MutableList<EventObserver> = ArrayList()
        for (eventObserver in observers) {
            if (eventObserver.getObserveEvents().contains(eventName)) {
                curObservers.add(eventObserver)
            }
        }
        if (curObservers.size > 1) {
            // Sorts by descending priority; the sort is stable, so observers with equal priority
            // keep their registration order.
            curObservers.sortWith(Comparator { first, second -> compareValues(second.getEventPriority(eventName), first.getEventPriority(eventName)) })
        }
        for (observer in curObservers) {
            observer.onEvent(eventName, eventData)
        }
    }

    fun registerObserver(eventObserver: EventObserver) {
        observers.add(eventObserver)
    }

    fun unregisterObserver(eventObserver: EventObserver) {
        observers.remove(eventObserver)
    }
}
