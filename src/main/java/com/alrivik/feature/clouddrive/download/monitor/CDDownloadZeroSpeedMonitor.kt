/*
 * Watches cloud-drive downloads for stalled progress and reports each stall as a statistics event,
 * and for ordinary stalls also as a tracing span. Each task gets a DownloadZeroSpeedModel keyed by
 * record id that holds its last update type and wall-clock time. Task lifecycle callbacks create,
 * refresh, cancel or drop these models and pass them to the handler thread. The report methods
 * then turn the stalled record, the connection detail string and device state into key/value
 * params and span attributes. All entry points return at once when the tracer's zero-check flag is
 * off, and the handler calls do nothing until setHandlerThread has run.
 */
package com.alrivik.feature.clouddrive.download.monitor

import android.content.Context
import android.os.PowerManager
import android.os.SystemClock
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.adapter.apollo.ZeroSpeedDetailInfo
import com.uc.framework.fileupdown.download.session.FileDownloadSession
import com.uc.sdk.cms.CMSService
import com.uc.sdk.ulog.ULog
import com.alrivik.config.RuntimeSettings
import com.alrivik.feature.clouddrive.CloudDriveStats
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader
import com.alrivik.feature.clouddrive.member.MemberModel
import com.alrivik.feature.clouddrive.notification.CloudDriveNotificationHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.file.FileUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

object CDDownloadZeroSpeedMonitor {
    const val TAG = "CDDownloadZeroSpeedMonitor"
    /**
     * Held in milliseconds but reported in whole seconds, so the default 10000 goes out as 10.
     */
    private var zeroSpeedTimeout = DEFAULT_TIMEOUT

    private const val DEFAULT_TIMEOUT = 10000L

    /**
     * Read once when the object is first touched, so a later change to the tracer flag has no
     * effect. It must stay declared above the init block, because Kotlin runs object initializers
     * in textual order.
     */
    private val isEnabled = CDDownloadZeroSpeedTracer.instance.isZeroCheckEnabled()

    private var foreZeroSwitch = false

    init {
        if (isEnabled) {
            // The CMS value is parsed with toLong, so a non-numeric config value throws while the
            // object initializes.
            zeroSpeedTimeout = CMSService.getInstance().getParamConfig("cms_cloud_download_zero_check_timeout", "10000").toLong()
            foreZeroSwitch = "1" == CMSService.getInstance().getParamConfig("cms_cloud_download_fore_zero_switch", "1")
        }
    }

    /**
     * Live models keyed by record id. The concurrent map allows lifecycle callbacks and the
     * foreground check to touch it from different threads.
     */
    private val downloadModels = ConcurrentHashMap<String, DownloadZeroSpeedModel>()

    /**
     * Record id to the update time stored when that record was last reported. countZeroSpeedTasks
     * uses it to find other stalls close in time. Unlike downloadModels, it is not cleared on
     * finish, pause or session suspend.
     */
    private val lastUpdateTimes = mutableMapOf<String, Long>()

    private var handlerThread: DlSpeedMonitorHandlerThread? = null

    /**
     * Same keys as fillZeroSpeedParams, but with action fore_zero_speed and without the doze and
     * battery-optimization fields. It adds to params that parseDetailSummary has already filled
     * with the raw detail pairs.
     */
    private fun fillForeZeroSpeedParams(
        downloadRecord: FileDownloadRecord,
        params: HashMap<String, String>,
        state: Int,
        recordId: String,
        errorSpeeds: HashSet<String>,
        zeroSpeedDetailInfo: ZeroSpeedDetailInfo?,
        summary: ZeroSpeedDlDetailSummary
    ) {
        params["ev_ac"] = "download"
        params["action"] = "fore_zero_speed"
        params["state"] = "$state"
        params["cloud_task_state"] = downloadRecord.state.code().toString()
        params["record_id"] = recordId
        downloadModels[recordId]?.let {
            params["update_type"] = it.updateType.toString()
        }
        params["time_out"] = "${zeroSpeedTimeout / 1000}"
        // The count excludes the reported record itself, hence the +1 below. With three running
        // records where the two others were reported within 10 s, the count is 2, zero_speed_count
        // is 3 and, since 3 equals the set size, is_all_zero_speed is 1.
        val zeroSpeedCount = countZeroSpeedTasks(recordId, errorSpeeds)
        params["is_all_zero_speed"] = if (errorSpeeds.size == zeroSpeedCount + 1) "1" else "0"
        params["zero_speed_count"] = "${zeroSpeedCount + 1}"
        params["user_type"] = CloudDriveStats.getUserType()
        params["retry_count"] = "${zeroSpeedDetailInfo?.retryCnt ?: 0}"
        params["retry_code"] = "${zeroSpeedDetailInfo?.retryCode ?: 0}"
        params["download_lib"] = downloadRecord.dlRefLib

        params["con_count"] = "${summary.conCount}"
        params["con_hasdata_intime"] = if (summary.conHasDataIntime) "1" else "0"
        params["con_hasdata"] = if (summary.conHasData) "1" else "0"
        params["con_no_data_type"] = "${summary.conNoDataType}"

        params["is_foreground"] = if (RuntimeSettings.sIsForeground) "1" else "0"
        params["is_network_change"] = if (CloudDriveDownloader.getInstance().isNetworkChanged()) "1" else "0"
        // With no detail info this subtracts 0, so the value is simply the elapsed time since
        // boot.
        params["last_update_time_diff"] = "${SystemClock.elapsedRealtime() - (zeroSpeedDetailInfo?.updateTime ?: 0L)}"
        params["notification_enable"] = if (CloudDriveNotificationHelper.isNotificationEnabled()) "1" else "0"
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, params)
    }

    /**
     * Runs only while the app is in the foreground. It re-dispatches every model whose task the
     * download manager still reports as running.
     */
    private fun checkForeground() {
        if (!RuntimeSettings.sIsForeground) return
        CloudDriveDownloadClient.getInstance().withManager { downloadManager ->
            for (key in downloadModels.keys) {
                // The concurrent map may drop a key during iteration, so the model can be null
                // here.
                val model = downloadModels[key]
                if (downloadManager.isTaskRunning(model?.sessionID, key)) {
                    ULog.i(TAG, "handleForegroundStateChanged [$key] is running")
                    handlerThread?.dispatchZeroSpeedModel(model)
                }
            }
        }
    }

    /**
     * Writes the regular zero-speed event. Power fields are added only when getPowerState
     * succeeded, as 1 or 0 for doze-or-power-saver and for ignoring battery optimizations.
     */
    private fun fillZeroSpeedParams(
        downloadRecord: FileDownloadRecord,
        params: HashMap<String, String>,
        state: Int,
        recordId: String,
        errorSpeeds: HashSet<String>,
        zeroSpeedDetailInfo: ZeroSpeedDetailInfo?,
        summary: ZeroSpeedDlDetailSummary,
        powerState: Pair<Boolean, Boolean>?,
    ) {
        params["ev_ac"] = "download"
        params["action"] = "zero_speed"
        params["state"] = "$state"
        params["cloud_task_state"] = downloadRecord.state.code().toString()
        params["record_id"] = recordId
        downloadModels[recordId]?.let {
            params["update_type"] = it.updateType.toString()
        }
        params["time_out"] = "${zeroSpeedTimeout / 1000}"
        val zeroSpeedCount = countZeroSpeedTasks(recordId, errorSpeeds)
        params["is_all_zero_speed"] = if (errorSpeeds.size == zeroSpeedCount + 1) "1" else "0"
        params["zero_speed_count"] = "${zeroSpeedCount + 1}"
        params["user_type"] = CloudDriveStats.getUserType()
        params["retry_count"] = "${zeroSpeedDetailInfo?.retryCnt ?: 0}"
        params["retry_code"] = "${zeroSpeedDetailInfo?.retryCode ?: 0}"
        params["download_lib"] = downloadRecord.dlRefLib

        params["con_count"] = "${summary.conCount}"
        params["con_hasdata_intime"] = if (summary.conHasDataIntime) "1" else "0"
        params["con_hasdata"] = if (summary.conHasData) "1" else "0"
        params["con_no_data_type"] = "${summary.conNoDataType}"

        params["is_foreground"] = if (RuntimeSettings.sIsForeground) "1" else "0"
        params["is_network_change"] = if (CloudDriveDownloader.getInstance().isNetworkChanged()) "1" else "0"
        params["last_update_time_diff"] = "${SystemClock.elapsedRealtime() - (zeroSpeedDetailInfo?.updateTime ?: 0L)}"
        powerState?.let {
            params["is_doze"] = if (it.first) "1" else "0"
            params["ignore_battery"] = if (it.second) "1" else "0"
        }
        params["notification_enable"] = if (CloudDriveNotificationHelper.isNotificationEnabled()) "1" else "0"
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, params)
    }

    /**
     * Splits the detail string on "|" into key=value pairs and copies each pair into params. The
     * an_dl_task_state and an_dn_bytes pairs also feed the summary. Pairs without "=" are skipped,
     * and any text after a second "=" is dropped.
     */
    private fun parseDetailSummary(params: HashMap<String, String>, zeroSpeedDetailInfo: ZeroSpeedDetailInfo?): ZeroSpeedDlDetailSummary {
        val summary = ZeroSpeedDlDetailSummary()
        val retryDetailInfo = zeroSpeedDetailInfo?.taskDetailInfo?.split("|")
        if (!retryDetailInfo.isNullOrEmpty()) {
            retryDetailInfo.forEach { retryDetail ->
                val retryDetailArray = retryDetail.split("=")
                if (retryDetailArray.size < 2) return@forEach
                params[retryDetailArray[0]] = retryDetailArray[1]
                if (retryDetailArray[0] == "an_dl_task_state") {
                    // Each "$"-separated entry describes one connection. Its ";" fields 8 and 9
                    // are read as received bytes and visited bytes, so entries with fewer than 10
                    // fields are ignored.
                    val retryDetailStateArr = retryDetailArray[1].split("$")
                    if (retryDetailStateArr.isNotEmpty()) {
                        var hasReadReceivedBytes = false
                        var hasReadResetToZero = true
                        var hasConVisitData = true
                        retryDetailStateArr.forEach { retryDetailState ->
                            val retryDetailStateArray = retryDetailState.split(";")
                            if (retryDetailStateArray.size < 10) return@forEach
                            val currReceivedBytes = retryDetailStateArray[8].toLongOrNull()
                            val visitByte = retryDetailStateArray[9].toLongOrNull()
                            if (currReceivedBytes != null) {
                                if (currReceivedBytes > 0) {
                                    hasReadReceivedBytes = true
                                } else if (currReceivedBytes < 0) {
                                    hasReadResetToZero = false
                                }
                            }

                            if (visitByte != null && visitByte < 0) {
                                hasConVisitData = false
                            }
                        }

                        // conCount counts every entry, including the ones skipped for having too
                        // few fields.
                        summary.conCount = retryDetailStateArr.size
                        summary.conHasDataIntime = hasReadReceivedBytes
                        if (!summary.conHasDataIntime) {
                            // Used only when no connection received bytes. It is 1 when no
                            // received value was negative, otherwise 2 when no visited value was
                            // negative, otherwise 3. For example, received values "0" and "-1"
                            // with visited values "5" and "3" give 2.
                            summary.conNoDataType = if (hasReadResetToZero) 1 else if (hasConVisitData) 2 else 3
                        }
                    }
                }
                if (retryDetailArray[0] == "an_dn_bytes") {
                    // Non-numeric or non-positive byte counts make conHasData false; for example,
                    // an_dn_bytes=0 gives false and an_dn_bytes=12 gives true.
                    summary.conHasData = !(retryDetailArray[1].toLongOrNull() == null || retryDetailArray[1].toLong() <= 0)
                }
            }
        }
        return summary
    }

    /**
     * Returns null when anything in the PowerManager lookup throws, so callers simply leave out
     * the power fields.
     */
    private fun getPowerState(): Pair<Boolean, Boolean>? {
        var ret: Pair<Boolean, Boolean>? = null
        try {
            val pm = ContextManager.getApplicationContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            // Device idle mode and power-save mode are folded into a single flag.
            val isDoze = pm.isDeviceIdleMode || pm.isPowerSaveMode
            val isIgnore = pm.isIgnoringBatteryOptimizations(ContextManager.getPackageName())
            ret = Pair(isDoze, isIgnore)
        } catch (_: Throwable) {
        }
        return ret
    }

    fun onSubmitTask(record: FileDownloadRecord) {
        if (!isEnabled) return
        // putIfAbsent keeps an existing model, so resubmitting a record does not reset its update
        // time or type.
        downloadModels.putIfAbsent(record.recordId, DownloadZeroSpeedModel(record.recordId, record.sessionId, UpdateType.CLOUDDRIVE_START.type, now()))
        ULog.i(TAG, "[${record.recordId}] submitTask")
        handlerThread?.sendZeroSpeedMessage(downloadModels[record.recordId])
    }

    /**
     * Drops the model and cancels pending handler work for the record. Its entry in
     * lastUpdateTimes stays behind for later count comparisons.
     */
    fun onTaskFinish(recordId: String) {
        if (!isEnabled) return
        downloadModels.remove(recordId)
        handlerThread?.cancelZeroSpeed(recordId)
        ULog.i(TAG, "[$recordId] onTaskFinish")
    }

    fun onTaskPause(record: FileDownloadRecord) {
        if (!isEnabled) return
        record.recordId?.let { downloadModels.remove(it) }
        handlerThread?.cancelZeroSpeed(record.recordId)
        ULog.i(TAG, "[${record.recordId}] onTaskPause")
    }

    /**
     * The first progress for an unknown record only creates a start model. Later calls mark it
     * SPEED_UPDATE and refresh its time. Either way, the handler schedule is restarted.
     */
    fun onTaskProgress(record: FileDownloadRecord) {
        if (!isEnabled) return
        val currentModel = downloadModels[record.recordId]
        if (currentModel == null) {
            downloadModels[record.recordId] = DownloadZeroSpeedModel(record.recordId, record.sessionId, UpdateType.CLOUDDRIVE_START.type, now())
            ULog.i(TAG, "[${record.recordId}] onTaskProgress create monitor")
        }
        currentModel?.let {
            it.updateType = UpdateType.SPEED_UPDATE.type
            it.updateTime = now()
            ULog.i(TAG, "[${record.recordId}] onTaskProgress, ${it.updateType}, ${it.updateTime}, ${System.identityHashCode(it)}")
        }
        updateHandlerForRecord(record.recordId)
    }

    /**
     * Cancels before sending, so each progress call replaces the pending check instead of stacking
     * another one.
     */
    private fun updateHandlerForRecord(recordId: String) {
        handlerThread?.cancelZeroSpeed(recordId)
        handlerThread?.sendZeroSpeedMessage(downloadModels[recordId])
    }

    /**
     * Only retags a model that already exists. It does not reschedule the handler.
     */
    fun onTaskCreate(record: FileDownloadRecord) {
        if (!isEnabled) return
        downloadModels[record.recordId]?.let {
            it.updateType = UpdateType.TASK_START.type
            it.updateTime = now()
            ULog.i(TAG, "[${record.recordId}] onTaskCreate, ${it.updateType}, ${it.updateTime}, ${System.identityHashCode(it)}")
        }
    }

    /**
     * Parses the summary first, because it both fills params with raw detail pairs and supplies
     * span dimensions. The method ends one span, then records this report's time and writes the
     * statistics event.
     */
    fun reportZeroSpeed(record: FileDownloadRecord, state: Int, runningList: HashSet<String>, zeroSpeedDetailInfo: ZeroSpeedDetailInfo?, lastDownloadSpeed: Long) {
        if (!isEnabled) return
        ULog.i(TAG, "reportZeroSpeedTrace recordId: ${record.recordId}, file_name: ${record.fileName}, lastDownloadSpeed: $lastDownloadSpeed.")
        val params: HashMap<String, String> = hashMapOf()
        val summary = parseDetailSummary(params, zeroSpeedDetailInfo)
        val traceId = CDDownloadZeroSpeedTracer.instance.newTraceId()

        val span = CDDownloadZeroSpeedTracer.instance.startSpan(traceId)
        val powerState = getPowerState()
        fillSpanDimensions(span, record, state, runningList, zeroSpeedDetailInfo, lastDownloadSpeed, summary)
        if (powerState != null) {
            span.setAttribute("dim_10", powerState.first)
            span.setAttribute("dim_11", powerState.second)
        }
        span.setAttribute("dim_12", record.dlRefLib)
        span.setStatus(SpanStatus.SpanStatusCode.ok, "")
        span.end()

        // Stores the model's update time, or the current time when no model exists, so that later
        // reports of other records can count this one as a nearby stall.
        record.recordId?.let { lastUpdateTimes[it] = downloadModels[it]?.updateTime ?: now() }
        fillZeroSpeedParams(record, params, state, record.recordId, runningList, zeroSpeedDetailInfo, summary, powerState)
    }

    /**
     * The foreground variant writes only the statistics event, with no span and no power state.
     */
    fun reportForeZeroSpeed(record: FileDownloadRecord, state: Int, runningList: HashSet<String>, zeroSpeedDetailInfo: ZeroSpeedDetailInfo?, lastDownloadSpeed: Long) {
        if (!isEnabled) return
        ULog.i(TAG, "reportForeZeroSpeedTrace recordId: ${record.recordId}, file_name: ${record.fileName}, lastDownloadSpeed: $lastDownloadSpeed.")
        val params: HashMap<String, String> = hashMapOf()
        val summary = parseDetailSummary(params, zeroSpeedDetailInfo)
        record.recordId?.let { lastUpdateTimes[it] = downloadModels[it]?.updateTime ?: now() }
        fillForeZeroSpeedParams(record, params, state, record.recordId, runningList, zeroSpeedDetailInfo, summary)
    }

    /**
     * A minimal report for a record flagged by state rather than by speed. It sends a short span
     * with dim_9 set to 1 and a stats event marked is_state_wrong, with no detail parsing.
     */
    fun reportZeroSpeedByStateWrong(record: FileDownloadRecord) {
        if (!isEnabled) return
        ULog.i(TAG, "reportZeroSpeedByStateWrong ")
        val traceId = CDDownloadZeroSpeedTracer.instance.newTraceId()

        val downloadModel = downloadModels[record.recordId]
        val span = CDDownloadZeroSpeedTracer.instance.startSpan(traceId)
        span.setModule("clouddrive_download")
        span.s("native")
        span.t("_type_flag", "flutrace")
        downloadModel?.let { span.setAttribute("dim_1", it.updateType) }
        span.setAttribute("dim_3", zeroSpeedTimeout / 1000)
        span.setAttribute("dim_6", MemberModel.getInstance().getMemberType())
        span.setAttribute("dim_9", "1")
        span.setAttribute("dim_12", record.dlRefLib)
        span.setStatus(SpanStatus.SpanStatusCode.ok, "")
        span.end()

        lastUpdateTimes[record.recordId] = downloadModel?.updateTime ?: now()
        val params: HashMap<String, String> = hashMapOf()
        params["ev_ac"] = "download"
        params["action"] = "zero_speed"
        downloadModel?.let { params["update_type"] = it.updateType.toString() }
        params["time_out"] = "${zeroSpeedTimeout / 1000}"
        params["user_type"] = CloudDriveStats.getUserType()
        params["is_state_wrong"] = "1"
        params["download_lib"] = record.dlRefLib
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, params)
    }

    /**
     * Uses wall-clock time. Model times and lastUpdateTimes are compared only with each other,
     * never with the elapsedRealtime values used for last_update_time_diff.
     */
    private fun now() = System.currentTimeMillis()

    internal fun getModel(recordId: String): DownloadZeroSpeedModel? {
        return downloadModels[recordId]
    }

    fun getTimeout(): Long {
        return zeroSpeedTimeout
    }

    fun setZeroSpeedTimeout(timeout: Long) {
        zeroSpeedTimeout = timeout
    }

    fun setForeZeroSwitch(foreZero: Boolean) {
        foreZeroSwitch = foreZero
    }

    fun isForeZeroSwitchOn(): Boolean {
        return foreZeroSwitch
    }

    internal fun setHandlerThread(handlerThread: DlSpeedMonitorHandlerThread) {
        this.handlerThread = handlerThread
    }

    fun onForegroundChanged() {
        checkForeground()
    }

    /**
     * A peer is counted only if it has a stored report time. The current record must also still
     * have a model, otherwise the result is 0. The window is the fixed DEFAULT_TIMEOUT, not the
     * configurable timeout.
     */
    private fun countZeroSpeedTasks(currentRunningRecordId: String, taskList: HashSet<String>): Int {
        var count = 0
        // 统计队列中与当前任务相差10秒内也出现过零速的任务数
        for (key in taskList) {
            if (key != currentRunningRecordId && lastUpdateTimes.containsKey(key)) {
                downloadModels[currentRunningRecordId]?.let {
                    val lastUpdateTime = it.updateTime
                    if (abs(lastUpdateTime - lastUpdateTimes[key]!!) < DEFAULT_TIMEOUT) {
                        count++
                    }
                }
            }
        }

        return count
    }

    /**
     * On PauseAll or Suspend, every pending handler check is cancelled and all models are dropped.
     * Other session states leave everything untouched.
     */
    fun onSessionStateChanged(sessionState: Int) {
        if (sessionState == FileDownloadSession.SessionState.PauseAll.code()
            || sessionState == FileDownloadSession.SessionState.Suspend.code()) {
            for (key in downloadModels.keys) {
                handlerThread?.cancelZeroSpeed(key)
            }
            downloadModels.clear()
        }
    }

    private fun fillSpanDimensions(
        span: Span,
        downloadRecord: FileDownloadRecord,
        state: Int,
        errorSpeeds: HashSet<String>,
        zeroSpeedDetailInfo: ZeroSpeedDetailInfo?,
        lastDownloadSpeed: Long,
        summary: ZeroSpeedDlDetailSummary
    ) {
        span.setModule("clouddrive_download")
        span.s("native")
        span.t("_type_flag", "flutrace")
        span.setAttribute("dim_0", state)
        downloadModels[downloadRecord.recordId]?.let {
            span.setAttribute("dim_1", it.updateType)
        }
        span.setAttribute("dim_2", zeroSpeedDetailInfo?.retryCnt ?: 0L)
        span.setAttribute("dim_3", zeroSpeedTimeout / 1000)
        span.setAttribute("dim_4", summary.conNoDataType.toString())
        span.setAttribute("dim_5", if (RuntimeSettings.sIsForeground) "1" else "0")
        span.setAttribute("dim_6", MemberModel.getInstance().getMemberType())
        span.setAttribute("dim_7", zeroSpeedDetailInfo?.taskDetailInfo ?: "")
        span.setAttribute("dim_8", zeroSpeedDetailInfo?.retryCode ?: 0L)
        span.setAttribute("dim_10", if (CloudDriveNotificationHelper.isNotificationEnabled()) "1" else "0")

        // Integer division by 1024, so a speed of 5000 is recorded as 4.
        span.setAttribute("indavg_0", lastDownloadSpeed / 1024)
        span.setAttribute("indavg_1", if (summary.conHasDataIntime) "1" else "0")
        span.setAttribute("indavg_2", if (summary.conHasData) "1" else "0")
        span.setAttribute("indavg_3", summary.conCount.toString())
        span.setAttribute("indavg_5", if (CloudDriveDownloader.getInstance().isNetworkChanged()) "1" else "0")
        span.setAttribute("indavg_6", "${SystemClock.elapsedRealtime() - (zeroSpeedDetailInfo?.updateTime ?: 0L)}")
        span.setAttribute("indavg_7", downloadRecord.state.code().toString())

        span.setAttribute("fid", downloadRecord.fid)
        span.setAttribute("record_id", downloadRecord.recordId)
        span.setAttribute("file_name", downloadRecord.fileName)
        span.setAttribute("total_count", errorSpeeds.size)
        // A value of -1 from FileUtils is left out. Otherwise the free space is queried again and
        // recorded in units of 1024*1024 bytes.
        if (FileUtils.getAvailableSpace(downloadRecord.filePath) != -1L) {
            span.setAttribute("available_space", FileUtils.getAvailableSpace(downloadRecord.filePath) / (1024 * 1024))
        }
    }
}
