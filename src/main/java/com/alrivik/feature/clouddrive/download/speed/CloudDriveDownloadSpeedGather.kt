/*
 * Gathers download speed samples into one shared SpeedTimeWindow and reports them at a fixed
 * interval, with each feature switched on by remote config. loadConfig must run first: it reads
 * the config once and starts the monitor handler thread if any feature needs it. Until then every
 * flag is false, so the callbacks do nothing. The callbacks post their work onto that thread, so
 * the window and the progress counter change inside posted tasks. A session start restarts the
 * window and schedules the user monitor; each report tick sends the current speed, clears the
 * counter and reschedules the monitor only while a session is still downloading.
 */
package com.alrivik.feature.clouddrive.download.speed

import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.FileDownloadSessionManager
import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo
import com.uc.sdk.cms.CMSService
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient
import com.alrivik.feature.clouddrive.download.monitor.CDDownloadZeroSpeedMonitor
import com.alrivik.feature.clouddrive.download.monitor.CDDownloadZeroSpeedTracer
import com.alrivik.feature.clouddrive.download.monitor.DlSpeedMonitorHandlerThread
import com.alrivik.feature.clouddrive.download.speed.low_speed_opt.DlSpeedRaceReporter
import com.alrivik.feature.clouddrive.download.speed.testspeed.CloudDriveSpeedTestManager
import com.alrivik.feature.clouddrive.download.speed.testspeed.UserSpeedTestPlugin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 下载速度采集统计管理类。
 *
 * 负责采集下载过程中的实时速度数据，按固定时间间隔上报，
 * 并在速度测试功能开启时提供速度统计摘要。
 */
object CloudDriveDownloadSpeedGather {

    private const val LOG_TAG = "CDDownloadSpeedGather"

    /**
     * Both defaults are in seconds and are multiplied by 1000 in loadConfig, so the default report
     * interval becomes 30000 ms.
     */
    private const val DEFAULT_REPORT_INTERVAL_SEC = 30L
    private const val DEFAULT_SPEED_TEST_DURATION_SEC = 120L

    /**
     * These four fields are assigned only inside loadConfig, apart from the reportInterval setter,
     * which also writes reportIntervalMs.
     */
    private var reportSpeedEnabled = false
    private var reportIntervalMs = 0
    private var speedTestEnabled = false
    private var speedTestDurationMs = 0

    /** 配置是否已从 CMS 加载 */
    private var configLoaded = false

    /** 最近一次上报周期内的进度上报次数 */
    private var monitorTickCount = 0

    /** 用户下载速度监控是否已启动 */
    private var userMonitorActive = false

    /**
     * One window serves every session and record, so restarting or clearing it affects all
     * downloads at once.
     */
    private val speedWindow = SpeedTimeWindow()
    private val monitorThread = DlSpeedMonitorHandlerThread()
    /**
     * The lock guards only loadConfig; the getters below read the fields without it.
     */
    private val lock = Any()

    private val isReportEnabledInternal: Boolean
        get() {
            return reportSpeedEnabled
        }

    /**
     * 加载云控配置。
     */
    fun loadConfig() {
        synchronized(lock) {
            // This guard makes loading idempotent, so monitorThread.start is reached at most once
            // through this method.
            if (configLoaded) return
            // The default is "1", so a missing key enables reporting; any value other than exactly
            // "1" disables it.
            reportSpeedEnabled = CMSService.getInstance()
                .getParamConfig("clouddrive_report_download_speed_enable", "1") == "1"

            val intervalSec = CMSService.getInstance()
                .getParamConfig(
                    "clouddrive_report_download_speed_interval",
                    DEFAULT_REPORT_INTERVAL_SEC.toString()
                )
            // A value that is not an integer makes toInt throw out of loadConfig before
            // configLoaded is set, so a later call reads the config again.
            reportIntervalMs = intervalSec.toInt() * 1000

            // The default is "0", so the speed test stays off unless the config sets exactly "1".
            speedTestEnabled = CMSService.getInstance()
                .getParamConfig("clouddrive_download_speed_test_enable", "0") == "1"

            val durationSec = CMSService.getInstance()
                .getParamConfig(
                    "clouddrive_download_speed_test_duration",
                    DEFAULT_SPEED_TEST_DURATION_SEC.toString()
                )
            speedTestDurationMs = durationSec.toInt() * 1000
            // prepare monitor
            if (CDDownloadZeroSpeedTracer.instance.isZeroCheckEnabled() || reportSpeedEnabled || speedTestEnabled) {
                monitorThread.start()
                if (CDDownloadZeroSpeedTracer.instance.isZeroCheckEnabled()) {
                    // The zero-speed monitor shares this thread only when zero checking is
                    // enabled.
                    CDDownloadZeroSpeedMonitor.setHandlerThread(monitorThread)
                }
            }
            // This is set last, so isConfigLoaded turns true only after every field above has been
            // assigned.
            configLoaded = true
        }
    }

    val isConfigLoaded: Boolean
        get() {
            return configLoaded
        }

    /**
     * 是否开启下载速度上报
     */
    val isReportEnabled: Boolean
        get() {
            return isReportEnabledInternal
        }

    /**
     * 是否开启速度测试
     */
    val isSpeedTestEnabled: Boolean
        get() {
            return speedTestEnabled
        }

    /** 上报间隔时间（毫秒） */
    var reportInterval: Int
        get() {
            return reportIntervalMs
        }
        set(value) {
            reportIntervalMs = value
        }

    // ==================== 速度监控 ====================

    /**
     * 重启速度窗口并启动用户下载速度监控。
     */
    fun onDownloadSessionStart() {
        // The user channel option alone is enough to restart the window here, even when reporting
        // is disabled.
        if (isReportEnabled || isSpeedTestEnabled || CloudDriveSpeedTestManager.isUserChannelOptEnabled()) {
            monitorThread.post {
                restartSpeedWindow()
            }
        }
    }

    fun onRecordStart(record: FileDownloadRecord) {
        if (isReportEnabled) {
            // Adding and updating a record both end in the same window call, onRecordUpdated.
            monitorThread.post { addRecordToWindow(record) }
        }
    }

    fun onRecordSpeedUpdate(record: FileDownloadRecord) {
        if (isReportEnabled) {
            monitorThread.post { updateRecordInWindow(record) }
        }
    }

    /**
     * 记录进度回调，用户速度监控开启时累加计数。
     * @param forceUpdate 是否强制更新
     */
    fun onRecordProgress(recordId: String, forceUpdate: Boolean = false) {
        if (isReportEnabled) {
            monitorThread.post {
                countRecordProgress(recordId, forceUpdate)
            }
        }
    }

    /** A task ended (done, failed or deleted): the window stops counting it. */
    fun onTaskFinish(recordId: String, success: Boolean) {
        if (isReportEnabled) {
            // The stop is queued after any update already posted for this record, so the window
            // sees the calls in the order they were made.
            monitorThread.post { speedWindow.onRecordStopped(recordId, success) }
        }
    }

    fun onRecordEnd(record: FileDownloadRecord) {
        if (isReportEnabled) {
            monitorThread.post { removeRecord(record) }
        }
    }

    /**
     * 收集速率并触发上报。
     */
    fun onReportTick() {
        if (isReportEnabled) {
            monitorThread.post {
                reportPeriodicSpeed()
            }
            // This call is not posted, so it runs on the caller's thread, before the periodic
            // report queued above.
            UserSpeedTestPlugin.reportPeriodically()
        }
    }

    fun resetSpeedWindow() {
        if (isReportEnabled) {
            monitorThread.post { clearSpeedWindow() }
        }
    }

    // ==================== 速度日志信息 ====================

    /**
     * 获取速度统计摘要。
     *
     * @param totalRecords 下载记录总数
     * @return 速度统计摘要，速度测试未开启时返回 null
     */
    fun getDownloadSummary(totalRecords: Int = 0): DownloadSummary? {
        // The summary and JSON getters build their result from the window only when the speed test
        // or the user channel option is on; otherwise they return null.
        return if (speedTestEnabled || CloudDriveSpeedTestManager.isUserChannelOptEnabled()) {
            speedWindow.buildSummary(totalRecords)
        } else null
    }

    /**
     * 获取下载速度 JSON。
     */
    @Throws(JSONException::class)
    fun getSpeedRecords(): JSONArray? {
        return if (speedTestEnabled || CloudDriveSpeedTestManager.isUserChannelOptEnabled()) {
            speedWindow.buildHostSpeedJson()
        } else null
    }

    /**
     * 获取指定下载记录的速度统计信息。
     */
    @Throws(JSONException::class)
    fun getRecordSpeedItem(recordId: String): JSONObject? {
        return if (speedTestEnabled || CloudDriveSpeedTestManager.isUserChannelOptEnabled()) {
            speedWindow.buildSiteJsonByTargetFile(recordId)
        } else null
    }

    /** 获取有效速度采样条数 */
    val speedSampleCount: Int
        get() {
            return if (speedTestEnabled || CloudDriveSpeedTestManager.isUserChannelOptEnabled()) {
                speedWindow.getValidWindowCount()
            } else 0
        }

    /** 获取最大速度 */
    val peakSpeed: Int
        get() {
            // Unlike the other getters, peak speed depends on the report flag rather than the
            // speed test flags.
            return if (isReportEnabled) speedWindow.peakSpeed else 0
        }
    /** 获取平均速度 */
    val averageSpeed: Int
        get() {
            return if (speedTestEnabled || CloudDriveSpeedTestManager.isUserChannelOptEnabled()) {
                speedWindow.averageSpeed
            } else 0
        }

    val currentSpeed: Int
        get() {
            // The current speed has no flag check and is read straight from the window.
            return speedWindow.currentSpeed
        }

    // ==================== 内部方法 ====================

    /**
     * 定期上报：收集当前速率并上报
     */
    private fun reportPeriodicSpeed() {
        // 收集当前周期速率
        speedWindow.reportUserSpeed(reportIntervalMs / 1000, monitorTickCount)
        // 重置计数
        scheduleReset()
    }

    private fun scheduleReset() {
        // The reset runs right away, before the monitor restart below. The monitor is rescheduled
        // only while a session is still downloading, so ticks stop once downloads go idle.
        resetMonitorState()
        if (CloudDriveDownloadClient.getInstance().getSessionManager().isAnySessionDownloading()) {
            startUserDlSpeedMonitor()
        }
    }

    /**
     * 重置速度监控状态。
     */
    private fun resetMonitorState() {
        // Clearing userMonitorActive stops progress from being counted until
        // startUserDlSpeedMonitor sets it again.
        monitorTickCount = 0
        userMonitorActive = false
        logMonitorEvent("resetDownloadSpeedMonitor")
    }

    private fun restartSpeedWindow() {
        speedWindow.startWindow()
        startUserDlSpeedMonitor()
    }

    private fun startUserDlSpeedMonitor() {
        // The monitor is scheduled only if no message with this code is already pending, so
        // repeated session starts or ticks do not stack timers.
        if (!monitorThread.hasMessage(131075)) {
            // The delay equals the report interval, for example 30000 ms with the default config.
            monitorThread.scheduleUserMonitor(reportIntervalMs.toLong())
            userMonitorActive = true
            logMonitorEvent("startUserDlSpeedMonitor")
        }
    }

    private fun logMonitorEvent(event: String) {
        // 无实际输出
    }

    /**
     * 竞速结束 6 秒后上报当前下载速度
     */
    fun onSpeedRaceEnd(record: FileDownloadRecord, raceType: String) {
        ULog.i(LOG_TAG, "onSpeedRaceEnd ")
        // This path has no config check, and the speed is sampled 6000 ms after the race ends
        // rather than at once.
        monitorThread.postDelayed(6000) {
            reportSpeedRace(record, raceType)
        }
    }

    fun onSegmentStatus(segmentInfo: SegmentDlStatusInfo) {
        if (isSpeedTestEnabled || CloudDriveSpeedTestManager.isUserChannelOptEnabled()) {
            monitorThread.post {
                handleSegmentStatus(segmentInfo)
            }
        }
    }

    private fun reportSpeedRace(record: FileDownloadRecord, type: String) {
        val curSpeed = FileDownloadSessionManager.getInstance()
            .getFileDownloadSpeed(record.sessionId, record.recordId)
        // A negative speed skips the race report, but the log line below is still written with
        // that value.
        if (curSpeed >= 0) {
            DlSpeedRaceReporter.reportRaceAfter(record, curSpeed, type)
        }
        ULog.i(LOG_TAG, "onSpeedRaceAfter downloadSpeed is : $curSpeed")
    }

    private fun handleSegmentStatus(info: SegmentDlStatusInfo) {
        // Only segments whose connectStatus is "1", "2" or "4" reach the window; every other
        // status is dropped.
        if (info.connectStatus == "1" || info.connectStatus == "2" || info.connectStatus == "4") {
            speedWindow.onSegmentStatus(info)
        }
    }

    private fun addRecordToWindow(recordId: FileDownloadRecord) {
        speedWindow.onRecordUpdated(recordId)
    }

    private fun updateRecordInWindow(record: FileDownloadRecord) {
        speedWindow.onRecordUpdated(record)
    }

    private fun countRecordProgress(recordId: String, forceUpdate: Boolean) {
        speedWindow.onRecordStopped(recordId, forceUpdate)
        if (userMonitorActive) {
            // The count grows only while the monitor is active, so the value sent at the next
            // report covers progress since the monitor last started.
            monitorTickCount++
        }
    }

    private fun removeRecord(record: FileDownloadRecord) {
        // The window drops the record by its id, so a later update for the same id would add it
        // again through onRecordUpdated.
        speedWindow.removeSpeedItem(record.getRecordId())
    }

    private fun clearSpeedWindow() {
        // Clearing the lists leaves the monitor schedule and the tick counter as they are.
        speedWindow.clearLists()
    }

}
