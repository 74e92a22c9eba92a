/*
 * Persists a short playback history for novel videos as a JSON array in process-safe shared
 * preferences, along with a user id and a history size. saveProgress adds or updates an entry and
 * keeps at most five. getProgressById reads one entry back. Both first call clearHistory, which
 * wipes the history and the user id whenever a non-empty user id is stored.
 */
package com.alrivik.feature.solvirex.sp

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

const val SP_KEY_NOVEL_VIDEO_HISTORY = "sp_key_novel_video_history"

const val SP_KEY_NOVEL_VIDEO_USER_ID = "sp_key_novel_video_user_id"

const val SP_KEY_NOVEL_VIDEO_HISTORY_SIZE = "sp_key_novel_video_history_size"

const val MAX_NOVEL_VIDEO_SIZE = 5

fun setUserId(userId: String) {
    ProcessSafeSPUtil.setStringValue(SP_KEY_NOVEL_VIDEO_USER_ID, userId)
}

fun getUserId(): String {
    return ProcessSafeSPUtil.getStringValue(SP_KEY_NOVEL_VIDEO_USER_ID, "")
}

/**
 * An empty stored string, as clearHistory writes, means no history and gives null.
 */
fun getHistory(): List<NovelVideoSpConfig>? {
    val historyJson = ProcessSafeSPUtil.getStringValue(SP_KEY_NOVEL_VIDEO_HISTORY, "")
    if (historyJson.isEmpty()) {
        return null
    }
    return JSON.parseArray(historyJson, NovelVideoSpConfig::class.java)
}

fun saveHistory(historyJson: String?) {
    ProcessSafeSPUtil.setStringValue(SP_KEY_NOVEL_VIDEO_HISTORY, historyJson)
}

fun saveHistorySize(size: Int) {
    ProcessSafeSPUtil.setStringValue(SP_KEY_NOVEL_VIDEO_HISTORY_SIZE, size.toString())
}

fun clearHistory() {
    if (!TextUtils.equals("", getUserId())) {
        setUserId("")
        saveHistory("")
    }
}

fun saveProgress(novelVideoId: String, progress: Int) {
    if (TextUtils.isEmpty(novelVideoId)) {
        return
    }
    // Values of 1 or less are ignored and nothing is saved.
    if (progress <= 1) {
        return
    }

    clearHistory()

    val novelVideoSpConfig = NovelVideoSpConfig()
    novelVideoSpConfig.videoId = novelVideoId
    // Integer division drops the remainder before conversion, so 2500 is stored as 2.0.
    val doubleProgress = (progress / 1000).toDouble()
    novelVideoSpConfig.progress = doubleProgress

    val currentHistoryList = getHistory()
    val historyList = currentHistoryList?.toMutableList()
    if (historyList != null) {
        // A matching entry is updated in place and keeps its position.
        historyList.find {
            filter -> filter.videoId == novelVideoId
        }?.let {
            it.progress = doubleProgress
            saveHistory(JSONArray(historyList.toList()).toJSONString())
            return
        }
        // With five entries held, the first one in the list is dropped before appending.
        if (historyList.size < MAX_NOVEL_VIDEO_SIZE) {
            historyList.add(novelVideoSpConfig)
        } else {
            historyList.removeFirstOrNull()
            historyList.add(novelVideoSpConfig)
        }
        saveHistory(JSONArray(historyList.toList()).toJSONString())
    } else {
        val saveList = arrayListOf<NovelVideoSpConfig>()
        saveList.add(novelVideoSpConfig)
        saveHistory(JSONArray(saveList.toList()).toJSONString())
    }
}

fun getProgressById(novelVideoId: String): Int {
    clearHistory()
    val currentHistoryList = getHistory()
    if (currentHistoryList != null) {
        val videoSpConfig = currentHistoryList.firstOrNull { it.videoId == novelVideoId }
        if (videoSpConfig == null) {
            return 0
        } else {
            // Truncates the stored value, then multiplies by 1000, so 2.0 gives 2000; a missing id
            // or no history gives 0.
            return videoSpConfig.progress.toInt() * 1000
        }
    } else {
        return 0
    }
}
