package com.alrivik.feature.solvirex.db

import android.util.Log
import com.ucweb.common.util.thread.ThreadManager

/**
 * A in-memory database load from MiniSeriesDao, and provide some useful APIs for further use.
 */
object MiniSeriesRepo {

    // Record series ids in follow list and history list
    private val followIds = mutableListOf<String>()
    private val historyIds = mutableListOf<String>()

    // Store entries from follow list and history list uniquely
    private val itemsById = mutableMapOf<String, MiniSeriesDbItem>()

    // Indicate whether database has been loaded
    @Volatile
    private var loaded = false

    // Collect observers to notify when the db is loaded.
    private val listeners = mutableListOf<MiniSeriesDbListener>()

    @Suppress("SpellCheckingInspection")
    fun init() {
        // init returns before populate has run, so a second call can read the DAO again and queue
        // another populate; the check inside populate keeps only the first.
        if (loaded) {
            return
        }
        val followList = MiniSeriesDao.getFollowList()
        val historyList = MiniSeriesDao.getHistoryList()
        "init historyList size: ${historyList.size}"
        "init followList size: ${followList.size}"
        ThreadManager.runOnUiThread {
            // Insert data into memory db.
            populate(followList, historyList)
        }
    }

    // Return the item when an item in follow list has series id the same as given one.
    fun getFollowItem(seriesId: String): MiniSeriesDbItem? {
        // The lookup goes through followIds, so a series present in itemsById only because of
        // history returns null here.
        for (id in followIds) {
            if (id == seriesId) {
                return itemsById[seriesId]
            }
        }
        return null
    }

    // Return the item when an item in history list has series id the same as given one.
    fun getHistoryItem(seriesId: String): MiniSeriesDbItem? {
        for (id in historyIds) {
            if (id == seriesId) {
                return itemsById[seriesId]
            }
        }
        return null
    }

    // Only update an item in db when that item has been inserted into db, keeping its stored progress and timestamp.
    fun updateProgress(item: MiniSeriesDbItem) {
        // Series not already stored are ignored. The incoming item takes the stored progress and
        // ts before it is stored and saved, so memory and DAO get the same values.
        val dbItem = itemsById[item.id] ?: return
        item.progress = dbItem.progress
        item.ts = dbItem.ts
        ThreadManager.runOnUiThread {
            putItem(item)
        }
        MiniSeriesDao.saveItem(item)
    }

    fun addToFollow(item: MiniSeriesDbItem) {
        ThreadManager.runOnUiThread {
            upsertFollow(item)
        }
        MiniSeriesDao.addFollow(item)
    }

    fun unfollow(seriesId: String) {
        ThreadManager.runOnUiThread {
            removeFollow(seriesId)
        }
        MiniSeriesDao.removeFollow(seriesId)
    }

    fun addToHistory(item: MiniSeriesDbItem) {
        ThreadManager.runOnUiThread {
            upsertHistory(item)
        }
        MiniSeriesDao.addHistory(item)
    }

    fun deleteHistory(seriesId: String) {
        ThreadManager.runOnUiThread {
            removeHistory(seriesId)
        }
        MiniSeriesDao.removeHistory(seriesId)
    }

    fun getFollowList(): List<MiniSeriesDbItem> {
        val list = mutableListOf<MiniSeriesDbItem>()
        for (seriesId in followIds) {
            val item = itemsById[seriesId]
            if (item != null) {
                list.add(item)
            } else {
                Log.e("MiniSeriesDb", "getFollowList error, series id not found: $seriesId")
            }
        }
        return list
    }

    // Sort items in history list in descending order of timestamp.
    fun getHistoryList(): List<MiniSeriesDbItem> {
        val list = mutableListOf<MiniSeriesDbItem>()
        for (seriesId in historyIds) {
            val item = itemsById[seriesId]
            if (item != null) {
                list.add(item)
            } else {
                Log.e("MiniSeriesDb", "getHistoryList error, series id not found: $seriesId")
            }
        }
        // sortedBy is stable, so after reversing the newest come first and equal timestamps appear
        // in reverse list order: ts 5, 9, 7 gives 9, 7, 5.
        return list.sortedBy {
            it.ts
        }.reversed()
    }

    fun hasHistory(): Boolean {
        return historyIds.isNotEmpty()
    }

    fun whenLoaded(listener: MiniSeriesDbListener) {
        // Listeners registered after loading are called at once and never queued.
        if (loaded) {
            listener.onMiniSeriesDbLoaded()
            return
        }
        listeners.add(listener)
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Below are the internal operations on in-memory db.
    /////////////////////////////////////////////////////////////////////////////////////

    private fun populate(followList: List<MiniSeriesDbItem>, historyList: List<MiniSeriesDbItem>) {
        if (loaded) {
            return
        }
        // Set before listeners run, so a whenLoaded call from inside a callback fires directly
        // instead of adding to the list being iterated.
        loaded = true
        // Store items and record series ids.
        for (item in followList) {
            itemsById[item.id] = item
            followIds.add(item.id)
        }
        for (item in historyList) {
            itemsById[item.id] = item
            historyIds.add(item.id)
        }
        // Notify registered observers.
        for (listener in listeners) {
            listener.onMiniSeriesDbLoaded()
        }
        listeners.clear()
    }

    private fun upsertFollow(item: MiniSeriesDbItem) {
        val foundId = followIds.find {
            it == item.id
        }
        if (foundId != null) {
            // An existing id keeps its position and a new one is appended, so upserting never adds
            // a second copy.
            val foundIndex = followIds.indexOf(foundId)
            if (foundIndex >= 0) {
                followIds[foundIndex] = item.id
            } else {
                followIds.add(item.id)
            }
        } else {
            followIds.add(item.id)
        }
        itemsById[item.id] = item
    }

    private fun removeFollow(seriesId: String) {
        // removeAll drops every copy of the id. The item stays in itemsById, since history may
        // still refer to it.
        followIds.removeAll {
            it == seriesId
        }
    }

    private fun upsertHistory(item: MiniSeriesDbItem) {
        val foundId = historyIds.find {
            it == item.id
        }
        if (foundId != null) {
            val foundIndex = historyIds.indexOf(foundId)
            if (foundIndex >= 0) {
                historyIds[foundIndex] = item.id
            } else {
                historyIds.add(item.id)
            }
        } else {
            historyIds.add(item.id)
        }
        itemsById[item.id] = item
    }

    private fun removeHistory(seriesId: String) {
        // The item stays in itemsById, since the follow list may still refer to it.
        historyIds.removeAll {
            it == seriesId
        }
    }

    private fun putItem(item: MiniSeriesDbItem) {
        itemsById[item.id] = item
    }

}
