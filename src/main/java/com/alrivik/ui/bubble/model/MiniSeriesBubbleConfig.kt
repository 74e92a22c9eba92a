/*
 * Decides whether the mini-series home-page bubble shows, and with which history item.
 * fetchBubbleItem reads the CMS config through ThreadManager.execute. It then switches to the UI
 * thread, waits for MiniSeriesRepo to load, and filters the first history entry by episode number,
 * age in days and a close-click cool-down. The close count and last close time live in
 * ProcessSafeSPUtil: onBubbleCloseClicked writes them, resetCloseClickCount clears them, and each
 * check reads them.
 */
package com.alrivik.ui.bubble.model

import android.webkit.ValueCallback
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSData
import com.alrivik.feature.solvirex.db.MiniSeriesDbItem
import com.alrivik.feature.solvirex.db.MiniSeriesDbListener
import com.alrivik.feature.solvirex.db.MiniSeriesRepo
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager

object MiniSeriesBubbleConfig {

    private const val CMS_CONFIG_MINI_SERIES_BUBBLE = "cms_mini_series_home_page_bubble_config"

    private const val SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_COUNT = "mini_series_bubble_close_click_count"

    private const val SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_TS = "mini_series_bubble_close_click_ts"

    /**
     * When no config is found, the null result is delivered on the thread ThreadManager.execute
     * runs on; otherwise the check continues on the UI thread.
     */
    fun fetchBubbleItem(callback: ValueCallback<MiniSeriesDbItem?>) {
        ThreadManager.execute {
            MiniSeriesRepo.init()

            val cmsData: CMSData<MiniSeriesBubbleCmsData?>? =
                CMSService.getInstance().getMultiDataConfig(
                    CMS_CONFIG_MINI_SERIES_BUBBLE,
                    MiniSeriesBubbleCmsData::class.java
                )
            if (cmsData == null || cmsData.bizDataList.isEmpty()) {
                callback.onReceiveValue(null)
                return@execute
            }
            val list: MutableList<MiniSeriesBubbleCmsData?> = cmsData.bizDataList
            // Only the first config entry is used; further entries are ignored.
            val miniSeriesBubbleCmsData = list[0]
            ThreadManager.runOnUiThread {
                checkMiniSeriesDbItem(miniSeriesBubbleCmsData!!, callback)
            }
        }
    }

    private fun checkMiniSeriesDbItem(
        data: MiniSeriesBubbleCmsData,
        callback: ValueCallback<MiniSeriesDbItem?>
    ) {
        // The checks run inside the load listener, so the history list is read only after
        // MiniSeriesRepo reports it loaded.
        MiniSeriesRepo.whenLoaded(object : MiniSeriesDbListener {
            override fun onMiniSeriesDbLoaded() {
                val miniSeriesDbList: List<MiniSeriesDbItem> =
                    MiniSeriesRepo.getHistoryList()
                if (miniSeriesDbList.isEmpty()) {
                    callback.onReceiveValue(null)
                    return
                }
                // Only the first history entry is considered; the bubble offers that item or
                // nothing.
                val miniSeriesDbItem = miniSeriesDbList[0]
                val currentTimeMillis = System.currentTimeMillis()
                val diff = currentTimeMillis - miniSeriesDbItem.ts
                // Whole days since the entry's timestamp, truncated: 3.9 days gives 3.
                val diffDays = millisToDays(diff)
                val validHistoryDays = data.validHistoryDays
                val maxCloseCount = data.maxCloseCount
                val disableDays = data.disableDays
                val episodeNo = miniSeriesDbItem.episodeNo
                val minEpisodeNo = data.minEpisodeNo
                val msg = ("onMiniSeriesDbLoaded() called validHistoryDays: "
                        + validHistoryDays
                        + ", diff: "
                        + diffDays
                        + ", maxCloseCount: "
                        + maxCloseCount
                        + ", disableDays: "
                        + disableDays
                        + ", episode no: "
                        + episodeNo
                        + ", min episode no: "
                        + minEpisodeNo)
                // With validHistoryDays 3, an entry 3.9 days old passes and one 4 days old fails;
                // the default 0 admits only entries under one day old.
                if (miniSeriesDbItem.episodeNo < data.minEpisodeNo || diffDays > data.validHistoryDays) {
                    callback.onReceiveValue(null)
                    return
                }

                val closeClickCount: Int = ProcessSafeSPUtil.getInt(SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_COUNT, 0)
                if (closeClickCount >= data.maxCloseCount) {
                    // After enough close clicks, hide the bubble until disableDays have passed since the last one
                    val lastClickTs: Long = ProcessSafeSPUtil.getLong(SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_TS, 0L)
                    val timeDiffDays = millisToDays(currentTimeMillis - lastClickTs)
                    // A stored timestamp of 0 lifts the limit; otherwise, with disableDays 7, the
                    // bubble returns once 8 whole days have passed. The count is not cleared, so a
                    // later close refreshes the timestamp and hides it for the full period again.
                    if (lastClickTs <= 0 || timeDiffDays > data.disableDays) {
                        callback.onReceiveValue(miniSeriesDbItem)
                        return
                    }
                    callback.onReceiveValue(null)
                    return
                }
                callback.onReceiveValue(miniSeriesDbItem)
            }
        })
    }

    /**
     * Integer division truncates toward zero, so a future timestamp gives 0 or a negative day
     * count.
     */
    private fun millisToDays(millis: Long): Long {
        return millis / 1000L / 60L / 60L / 24L
    }

    /**
     * Increments the stored close count and stamps the current time; both feed the cool-down check
     * in checkMiniSeriesDbItem.
     */
    fun onBubbleCloseClicked() {
        val closeClickCount: Int = ProcessSafeSPUtil.getInt(SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_COUNT, 0) + 1
        val msg = "onBubbleCloseClicked() called $closeClickCount"
        ProcessSafeSPUtil.putInt(SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_COUNT, closeClickCount)
        ProcessSafeSPUtil.putLong(SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_TS, System.currentTimeMillis())
    }

    /**
     * Zeroes both keys, so the close-count gate passes until maxCloseCount further closes.
     */
    fun resetCloseClickCount() {
        ProcessSafeSPUtil.putInt(SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_COUNT, 0)
        ProcessSafeSPUtil.putLong(SP_KEY_MINI_SERIES_BUBBLE_CLOSE_CLICK_TS, 0L)
    }
}
