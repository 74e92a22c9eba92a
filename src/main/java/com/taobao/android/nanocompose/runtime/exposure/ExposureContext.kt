/*
 * Holds the exposure registrations for one context: four lists of ExposureItem for attach, detach,
 * visible and invisible, and a map from View to stay-time entries. The add and remove methods only
 * change these containers, which are public so callers can read them directly. The concurrent
 * collections let registration and iteration happen on different threads without outside locking,
 * and clearAll empties all five at once.
 */
package com.taobao.android.nanocompose.runtime.exposure

import android.view.View
import androidx.annotation.Keep
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@Keep
class ExposureContext {

    /**
     * A data class, so two entries are equal when both exposureItem and appearTime match.
     */
    @Keep
    data class TrackStayTimeItem(
        val exposureItem: ExposureItem,
        var appearTime: Long = 0
    )

    /**
     * Lists allow duplicates: adding one item twice registers it twice, and a single remove drops
     * only the first occurrence.
     */
    val onAttachHandlers: CopyOnWriteArrayList<ExposureItem> = CopyOnWriteArrayList()

    val onDetachHandlers: CopyOnWriteArrayList<ExposureItem> = CopyOnWriteArrayList()

    val onVisibleHandlers: CopyOnWriteArrayList<ExposureItem> = CopyOnWriteArrayList()

    val onInvisibleHandlers: CopyOnWriteArrayList<ExposureItem> = CopyOnWriteArrayList()

    /**
     * Keyed by View, so a second stay-time entry for the same view replaces the first.
     */
    val trackStayTimeHandlers: ConcurrentHashMap<View, TrackStayTimeItem> = ConcurrentHashMap()

    fun addOnAttach(item: ExposureItem) {
        onAttachHandlers.add(item)
    }

    fun addOnDetach(item: ExposureItem) {
        onDetachHandlers.add(item)
    }

    fun addOnVisible(item: ExposureItem) {
        onVisibleHandlers.add(item)
    }

    fun addOnInvisible(item: ExposureItem) {
        onInvisibleHandlers.add(item)
    }

    /**
     * If the weakly held view handler has been collected, or it has no view, nothing is added.
     */
    fun addTrackStayTime(item: TrackStayTimeItem) {
        item.exposureItem.viewHandler?.view?.let {
            trackStayTimeHandlers.put(it, item)
        }
    }


    fun removeOnAttach(item: ExposureItem) {
        onAttachHandlers.remove(item)
    }

    fun removeOnDetach(item: ExposureItem) {
        onDetachHandlers.remove(item)
    }

    fun removeOnVisible(item: ExposureItem) {
        onVisibleHandlers.remove(item)
    }

    fun removeOnInvisible(item: ExposureItem) {
        onInvisibleHandlers.remove(item)
    }

    /**
     * Removes by view, not by item, so whatever entry is stored for that view is dropped, even a
     * different TrackStayTimeItem.
     */
    fun removeTrackStayTime(item: TrackStayTimeItem) {
        item.exposureItem.viewHandler?.view?.let {
            trackStayTimeHandlers.remove(it)
        }
    }

    fun clearAll() {
        onAttachHandlers.clear()
        onDetachHandlers.clear()
        onVisibleHandlers.clear()
        onInvisibleHandlers.clear()
        trackStayTimeHandlers.clear()
    }
}
