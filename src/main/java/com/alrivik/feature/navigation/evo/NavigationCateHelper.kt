/*
 * Downloads icons for a list of navigation items, retries the failed ones once, and then reports
 * to one callback. Each result is written to the item's downloadSuccess and counted in
 * onDownloadItemDone against a shared AtomicInteger. When all items have reported and none failed,
 * the callback gets true; otherwise the failed items go through one retry round, whose completion
 * also reports true and traces the items that still failed. The callback is never given false.
 */
package com.alrivik.feature.navigation.evo

import android.webkit.ValueCallback
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData.NaviItem
import com.alrivik.feature.navigation.trace.NavigationTraceManager
import com.ucweb.common.util.collection.CollectionUtil
import java.util.concurrent.atomic.AtomicInteger

object NavigationCateHelper {

    private const val logTag = "CateHelper"

    /**
     * Completion comes when callbacks reach the number of non-null entries in downloadItems. An
     * empty list starts nothing and never invokes callback.
     */
    fun downloadIcons(downloadItems: List<NaviItem?>, callback: ValueCallback<Boolean?>?) {
        ULog.i(logTag, "downloadIconsWithTimeout download size : " + downloadItems.size)
        // Shared by every per-item callback of this call; failedItems collects the items whose
        // downloadSuccess is false.
        val downLoadedCount = AtomicInteger(0)
        val failedItems = mutableListOf<NaviItem>()
        for (naviItem in downloadItems) {
            naviItem ?: continue
            downloadIcon(naviItem) {
                onDownloadItemDone(downLoadedCount, failedItems, downloadItems, callback, it)
            }
        }
    }

    private fun downloadIcon(
        item: NaviItem,
        callback: ValueCallback<NaviItem>,
    ) {
        // The result is written onto the item and the item is handed to the callback, so callers
        // read the outcome from the item itself.
        EvoNavigationManager.downloadIcon(item.icon) { ret ->
            onIconDownloaded(item, callback, ret)
        }
    }

    private fun onIconDownloaded(
        item: NaviItem,
        callback: ValueCallback<NaviItem>,
        isSuccess: Boolean?
    ) {
        // A null result counts as a failure.
        item.downloadSuccess = isSuccess ?: false
        callback.onReceiveValue(item)
    }

    private fun onDownloadItemDone(
        counter: AtomicInteger,
        failedItems: MutableList<NaviItem>,
        all: List<NaviItem?>,
        callback: ValueCallback<Boolean?>?,
        item: NaviItem
    ) {
        counter.incrementAndGet()
        if (!item.downloadSuccess) {
            failedItems.add(item)
            ULog.i(logTag, "downloadIconsWithTimeout 下载失败 title = " + item.title)
        }
        // Non-null entries are recounted on each arrival, so for [A, null, B] completion comes on
        // the second callback.
        if (counter.get() >= all.count { it != null }) {
            ULog.i(logTag, "downloadIconsWithTimeout 下载回调次数full")
            if (failedItems.isEmpty()) {
                callback?.onReceiveValue(true)
            } else {
                // Only one retry round happens, and its completion reports true whatever the
                // outcome.
                retryFailedIcons(failedItems, callback)
            }
        }
    }

    private fun retryFailedIcons(list: List<NaviItem?>, callback: ValueCallback<Boolean?>?) {
        if (CollectionUtil.isEmpty(list)) {
            return
        }
        val retryCounter = AtomicInteger(0)
        val failedBizIds = mutableListOf<NaviItem?>()
        for (item in list) {
            if (item != null ) {
                downloadIcon(item) {
                    onRetryItemDone(retryCounter, list, callback, failedBizIds, it)
                }
            }
        }
    }

    /**
     * Items whose retry did not succeed go into failedBizIds. The last arrival reports true and
     * traces the list.
     */
    private fun onRetryItemDone(
        retryCounter: AtomicInteger,
        list: List<NaviItem?>,
        callback: ValueCallback<Boolean?>?,
        failedBizIds: MutableList<NaviItem?>,
        item: NaviItem?
    ) {
        retryCounter.incrementAndGet()
        if (item != null && !item.downloadSuccess) {
            ULog.i(logTag, "cate 数据变化，下载数据失败 bizId = ${item.bizId}")
            failedBizIds.add(item)
        }
        // The retry list holds only non-null items, so list.size equals the number of retries
        // started.
        if (retryCounter.get() >= list.size) {
            ULog.i(logTag, "retryDownloadIcon 下载回调次数full")
            // Success is reported even if retries failed; those failures surface only through the
            // trace.
            callback?.onReceiveValue(true)
            NavigationTraceManager.traceCateDataChangeIconFail(failedBizIds)
        }
    }
}
