/*
 * Decides whether start-of-playback tips may show and records each showing, with counts capped per
 * day. Counts live in SharedPreferences as JSON strings keyed by the yyyyMMdd date of the current
 * time. One key holds a map from resolution name to per-day counts, and another holds a flat
 * day-to-count map for the AI-resolution tip. A check compares today's stored count with a limit
 * from CMS, so it only reflects increments already written, and a new day has no entry yet and
 * starts from zero.
 */
package com.bririlin.kmp.kmp_clouddrive.video.util

import com.bririlin.kmp.base.cms.CMSServiceUtil
import com.bririlin.kmp.base.json.parseJsonToMap
import com.bririlin.kmp.base.json.toJsonString
import com.bririlin.kmp.base.platform.DateFormatter
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.base.utils.timeProvider
import com.bririlin.kmp.kmp_clouddrive.base.model.util.Tools
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution

/**
 * 起播提示展示次数管理（按天计数）
 */
internal object StartPlayTipsUtil {

    /** 从 CMS 读取今日提示次数限制 */
    private val resolutionToastLimit by lazy {
        // Each limit is fetched on first use and then cached for the lifetime of the object, so a
        // CMS value that changes later in the process is not seen.
        CMSServiceUtil.getParamInt("cms_svip_resolution_toast_count", 1)
    }
    private val dolbyToastLimit by lazy {
        CMSServiceUtil.getParamInt("cms_svip_dolby_toast_count", 3)
    }
    private val yuancaiToastLimit by lazy {
        CMSServiceUtil.getParamInt("cms_svip_yuancai_toast_count", 3)
    }
    private val svipAiToastLimit by lazy {
        CMSServiceUtil.getParamInt("cms_svip_ai_toast_count", 1)
    }
    private val rawToastLimit by lazy {
        CMSServiceUtil.getParamInt("cms_svip_raw_toast_count", 1)
    }
    private const val RESOLUTION_TIP_COUNT_KEY = "show_start_play_resolution_tip_count"
    private val aiResolutionToastLimit by lazy {
        CMSServiceUtil.getParamInt("cms_ai_resolution_toast_count", 3)
    }
    private const val AI_RESOLUTION_TIP_COUNT_KEY = "show_start_ai_resolution_tip_count"

    /**
     * Reads countData[resolution name][today] and hides the tip once it reaches that resolution's
     * limit. A null resolution, no stored string, no bucket for the name or no entry for today all
     * allow the tip. Example: with the raw limit at 1, one incrementResolutionTipCountFor call for
     * a resolution named raw makes this return false for the rest of that day.
     */
    fun shouldShowResolutionTip(resolution: Resolution? = null): Boolean {
        if (resolution == null) return true

        val countStr = SharedPreferences.getString(RESOLUTION_TIP_COUNT_KEY, "")

        if (countStr.isNotEmpty()) {
            val todayKey = DateFormatter().format("yyyyMMdd", timeProvider().getCurrentTimeMillis())
            val countData = parseJsonToMap(countStr)

            val resolutionKey = resolution.name ?: ""
            if (countData.containsKey(resolutionKey)) {
                @Suppress("UNCHECKED_CAST")
                val resData = (countData[resolutionKey] as? Map<String, Any?>) ?: emptyMap()
                if (resData.containsKey(todayKey)) {
                    val todayCount = (resData[todayKey] as? Int) ?: 0
                    if (todayCount >= getToastLimitFor(resolution)) {
                        return false
                    }
                }
            }
        }

        return true
    }

    /**
     * The AI-resolution store is flat, day to count, and its count is read through Tools.parseInt
     * rather than a cast.
     */
    fun shouldShowAiResolutionTip(): Boolean {
        val countStr = SharedPreferences.getString(AI_RESOLUTION_TIP_COUNT_KEY, "")
        if (countStr.isEmpty()) return true

        val todayKey = DateFormatter().format("yyyyMMdd", timeProvider().getCurrentTimeMillis())
        val countData = parseJsonToMap(countStr)

        if (countData.containsKey(todayKey)) {
            val count = Tools.parseInt(countData[todayKey])
            if (count >= aiResolutionToastLimit) {
                return false
            }
        }

        return true
    }

    /**
     * Dolby Vision is split by isDolbyVisionCompat between two limits of its own. Any name other
     * than dolby_vision, ai or raw, including a null name, uses the general resolution limit.
     */
    private fun getToastLimitFor(resolution: Resolution): Int {
        return when (resolution.name) {
            "dolby_vision" -> if (resolution.isDolbyVisionCompat) yuancaiToastLimit else dolbyToastLimit
            "ai" -> svipAiToastLimit
            "raw" -> rawToastLimit
            else -> resolutionToastLimit
        }
    }

    /**
     * Adds one to a top-level entry keyed by today's date in the resolution-tip store, creating it
     * at 1. Entries for earlier days are kept.
     */
    fun incrementStartPlayTipCount() {
        val countStr = SharedPreferences.getString(RESOLUTION_TIP_COUNT_KEY, "")

        val currentTime = timeProvider().getCurrentTimeMillis()
        val todayKey = DateFormatter().format("yyyyMMdd", currentTime)

        val countData = if (countStr.isNotEmpty()) {
            parseJsonToMap(countStr).toMutableMap()
        } else {
            mutableMapOf<String, Any?>()
        }

        if (countData.containsKey(todayKey)) {
            countData[todayKey] = Tools.parseInt(countData[todayKey]) + 1
        } else {
            countData[todayKey] = 1
        }

        SharedPreferences.putString(
            RESOLUTION_TIP_COUNT_KEY,
            toJsonString(countData)
        )
    }

    /**
     * Performs the same read, increment and write cycle on the AI-resolution store. A stored day
     * count that is already there is read through Tools.parseInt before adding one.
     */
    fun incrementAiResolutionTipCount() {
        val countStr = SharedPreferences.getString(AI_RESOLUTION_TIP_COUNT_KEY, "")

        val currentTime = timeProvider().getCurrentTimeMillis()
        val todayKey = DateFormatter().format("yyyyMMdd", currentTime)

        val countData = if (countStr.isNotEmpty()) {
            parseJsonToMap(countStr).toMutableMap()
        } else {
            mutableMapOf<String, Any?>()
        }

        if (countData.containsKey(todayKey)) {
            countData[todayKey] = Tools.parseInt(countData[todayKey]) + 1
        } else {
            countData[todayKey] = 1
        }

        SharedPreferences.putString(
            AI_RESOLUTION_TIP_COUNT_KEY,
            toJsonString(countData)
        )
    }

    fun incrementResolutionTipCountFor(resolution: Resolution?) {
        // A null resolution records nothing.
        if (resolution == null) return

        val countStr = SharedPreferences.getString(RESOLUTION_TIP_COUNT_KEY, "")

        val currentTime = timeProvider().getCurrentTimeMillis()
        val todayKey = DateFormatter().format("yyyyMMdd", currentTime)
        val resolutionKey = resolution.name ?: ""

        val countData = if (countStr.isNotEmpty()) {
            parseJsonToMap(countStr).toMutableMap()
        } else {
            mutableMapOf<String, Any?>()
        }

        // 按清晰度分桶：countData[resolutionKey][todayKey]
        @Suppress("UNCHECKED_CAST")
        val bucket = (countData[resolutionKey] as? MutableMap<String, Any?>)
            ?: mutableMapOf<String, Any?>().also { countData[resolutionKey] = it }
        // A new bucket is put into countData before it is filled, so the increment lands in the
        // map written back. A count that is not an Int restarts at 0, giving 1.
        val currentCount = (bucket[todayKey] as? Int) ?: 0
        bucket[todayKey] = currentCount + 1

        SharedPreferences.putString(
            RESOLUTION_TIP_COUNT_KEY,
            toJsonString(countData)
        )
    }
}
