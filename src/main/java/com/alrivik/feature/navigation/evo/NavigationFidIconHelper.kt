/*
 * Works out which navigation widgets need their icon fetched by fid, fetches them, retries
 * failures once, and reports completion to a callback. downloadMissingIcons picks type-0 local
 * widgets that the remote source also has, plus type-0 remote folder widgets, keeping one widget
 * per bizId. downloadIcons wraps each widget that has a fid in a FidData, counts results in
 * onFidDownloadDone and hands failures to retryFailedIcons; a 3000 ms timeout reports completion
 * if counting never finished. Every report passes true, and a null argument to
 * downloadMissingIcons means no report at all.
 */
package com.alrivik.feature.navigation.evo

import android.webkit.ValueCallback
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.navigation.model.IDataSource
import com.alrivik.feature.navigation.model.NaviIconManager
import com.alrivik.feature.navigation.view.WidgetInfo
import com.ucweb.common.util.collection.CollectionUtil
import com.ucweb.common.util.thread.ThreadManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object NavigationFidIconHelper {

    private const val logTag = "FidIconHelper"

    fun downloadMissingIcons(
        locationSource: EvoLocalDataSource?,
        remoteSource: IDataSource?,
        callback: ValueCallback<Boolean?>?
    ) {
        if (locationSource == null || remoteSource == null || callback == null) {
            return
        }
        val locationWidgetInfoList = locationSource.getWidgets()
        val evoRemoteWidgetInfoList = remoteSource.widgetInfos
        // With nothing on either side to compare, the call counts as done.
        if (locationWidgetInfoList.isEmpty() || evoRemoteWidgetInfoList.isEmpty()) {
            callback.onReceiveValue(true)
        } else {
            val needDownloadList =  mutableListOf<WidgetInfo>()
            val needDownloadBizIds = hashSetOf<String?>()
            for (locationWidgetInfo in locationWidgetInfoList) {
                // Only widgets of type 0 are fetched.
                if (locationWidgetInfo.type != 0) {
                    continue
                }
                // The local widget is kept only when the remote source has one with the same
                // bizId, and the local WidgetInfo is the one downloaded.
                remoteSource.findEvoWidgetInfoByBizId(locationWidgetInfo.bizId) ?: continue
                // A HashSet's add returns false on a repeat, so the first widget for each bizId
                // wins, across both loops.
                if (needDownloadBizIds.add(locationWidgetInfo.bizId)) {
                    needDownloadList.add(locationWidgetInfo)
                }
            }

            // Folder widgets come from the remote source and skip the bizId match, but share the
            // same dedupe set.
            val locationFolderEntranceFidList = remoteSource.evoFolderWidgetInfos
            if (!locationFolderEntranceFidList.isNullOrEmpty()) {
                for (locationWidgetInfo in locationFolderEntranceFidList) {
                    locationWidgetInfo ?: continue
                    if (locationWidgetInfo.type != 0) {
                        continue
                    }
                    if (needDownloadBizIds.add(locationWidgetInfo.bizId)) {
                        needDownloadList.add(locationWidgetInfo)
                    }
                }

            }
            // With nothing to fetch, this counts as success.
            if (needDownloadList.isEmpty()) {
                callback.onReceiveValue(true)
                return
            }
            downloadIcons(needDownloadList, callback)
        }
    }

    private fun downloadIcons(list: MutableList<WidgetInfo>, callback: ValueCallback<Boolean?>?) {
        ULog.i(logTag, "downloadIconsWithTimeout download size : " + list.size)
        val downLoadedCount = AtomicInteger(0)
        // Set once every fid widget has reported, so the timeout below does not send a second
        // report.
        val checkStatus = AtomicBoolean(false)

        val failedItems = mutableListOf<FidData>()
        val fidDataList = mutableListOf<FidData>()
        // Widgets without a fid get no FidData. Completion is counted against the widgets that
        // have one.
        for (widgetInfo in list) {
            if (widgetInfo != null && !widgetInfo.fid.isNullOrEmpty()) {
                fidDataList.add(FidData(widgetInfo, false))
            }
        }

        val fidWidgets = fidDataList.mapTo(mutableListOf<WidgetInfo>()) { it.widgetInfo }
        for (fidData in fidDataList) {
            downloadFidIcon(fidData) {
                onFidDownloadDone(downLoadedCount, failedItems, fidWidgets, checkStatus, callback, it)
            }
        }

        // Report completion anyway if not every download has called back within 3 seconds
        ThreadManager.postDelayed({
            // If no widget had a fid, no download calls back and this timeout gives the only
            // report.
            onDownloadTimeout(checkStatus, callback)
        }, 3000)
    }

    /**
     * Callback fires once, with success set to whether a drawable is returned.
     */
    private fun downloadFidIcon(fidData: FidData, callback: ValueCallback<FidData>) {
        // The callback runs before this returns, so downloadIcons finishes its counting inside its
        // own loop.
        val url = EvoNavigationManager.getFidIconUrl(fidData.widgetInfo)
        val drawable = NaviIconManager.getInstance().getIcon(url)
        fidData.success = drawable != null
        callback.onReceiveValue(fidData)
    }

    private fun onFidDownloadDone(
        counter: AtomicInteger,
        failedItems: MutableList<FidData>,
        all: MutableList<WidgetInfo>,
        checkFinish: AtomicBoolean,
        callback: ValueCallback<Boolean?>?,
        fidData: FidData
    ) {
        counter.incrementAndGet()
        if (!fidData.success) {
            failedItems.add(fidData)
            ULog.i(logTag, "downloadIconsWithTimeout 下载失败 title = ${fidData.widgetInfo.title}")
        }
        // For three fid widgets, the third arrival reaches 3 >= 3 and decides between reporting
        // and retrying.
        if (counter.get() >= all.size) {
            ULog.i(logTag, "downloadIconsWithTimeout 下载回调次数full")
            // Marked finished before the retry starts, so the timeout stays silent even though
            // retries follow.
            checkFinish.set(true)
            if (failedItems.isEmpty()) {
                callback?.onReceiveValue(true)
            } else {
                // Failed FidData objects are retried as they are; downloadFidIcon overwrites their
                // success flag.
                retryFailedIcons(failedItems, callback)
            }
        }
    }

    private fun onDownloadTimeout(checkStatus: AtomicBoolean, callback: ValueCallback<Boolean?>?) {
        if (checkStatus.get()) {
            return
        }
        callback?.onReceiveValue(true)
    }

    private fun retryFailedIcons(
        list: List<FidData?>,
        callback: ValueCallback<Boolean?>?
    ) {
        if (CollectionUtil.isEmpty(list)) {
            return
        }
        val retryCounter = AtomicInteger(0)

        for (fidData in list) {
            if (fidData != null ) {
                downloadFidIcon(fidData) {
                    onRetryFidDone(retryCounter, list, callback, it)
                }
            }
        }
    }

    private fun onRetryFidDone(
        retryCounter: AtomicInteger,
        list: List<FidData?>,
        callback: ValueCallback<Boolean?>?,
        fidData: FidData?
    ) {
        retryCounter.incrementAndGet()
        // The list holds no nulls here, so the last retry reports true whatever its success flag,
        // and earlier arrivals only log.
        if (retryCounter.get() >= list.size) {
            ULog.i(logTag, "retryDownloadIcon 下载回调次数full")
            callback?.onReceiveValue(true)
        } else {
            val bizId = fidData?.widgetInfo?.bizId
            ULog.i(logTag, "cate 数据变化，下载数据失败 bizId = $bizId")
        }
    }
}
