/*
 * Runs download-speed checks on a dedicated HandlerThread. Each zero-speed check is a delayed
 * message that carries a download model and fires after getTimeout(). When it fires, the handler
 * reports to the download manager only if the model has not been updated in that time. A
 * foreground variant is gated by the foreground switch, and a user tick triggers a speed report.
 * Call start before sending anything.
 */
package com.alrivik.feature.clouddrive.download.monitor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.uc.framework.fileupdown.download.IFileDownloadManager
import com.uc.sdk.ulog.ULog
import com.alrivik.config.RuntimeSettings
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather

/**
 * 下载速度监控类
 */
internal class DlSpeedMonitorHandlerThread {
    /**
     * Both fields are null until start and again after stop. Every sender goes through
     * speedHandler?., so calls outside that window do nothing.
     */
    private var handlerThread: HandlerThread? = null
    private var speedHandler: SpeedMonitorHandler? = null

    companion object {
        const val TAG = "DlSpeedMonitorHandlerThread"
        const val MSG_START_ZERO_SPEED_MONITORING = 0x20002
        const val MSG_START_USER_SPEED_MONITORING = 0x20003
        const val MSG_START_FORE_ZERO_SPEED_MONITORING = 0x20004
    }

    fun start() {
        handlerThread = HandlerThread("DownloadSpeedMonitorThread")
        handlerThread!!.start()
        speedHandler = SpeedMonitorHandler(handlerThread!!.looper)
    }

    fun stop() {
        // Pending zero-speed, foreground and user messages are cleared first. Then quitSafely lets
        // the looper finish, and join waits for the thread to end; an interruption is ignored and
        // the fields are still cleared.
        speedHandler?.removeCallbacksAndMessages(null)
        handlerThread?.quitSafely()
        try {
            handlerThread?.join()
        } catch (e: InterruptedException) {
        } finally {
            handlerThread = null
            speedHandler = null
        }
    }

    /**
     * Queues a check that fires after getTimeout(). The foreground copy is added only if the app
     * is in the foreground when this runs and the foreground switch is on.
     */
    fun sendZeroSpeedMessage(model: DownloadZeroSpeedModel?) {
        speedHandler?.let {
            val msg = it.obtainMessage(
                MSG_START_ZERO_SPEED_MONITORING,
                model
            )
            it.sendMessageDelayed(msg, CDDownloadZeroSpeedMonitor.getTimeout())
        }
        if (RuntimeSettings.sIsForeground) {
            sendForegroundZeroSpeedMessage(
                model
            )
        }
    }

    fun scheduleUserMonitor(delay: Long) {
        speedHandler?.let {
            // Keeps at most one pending tick, so rescheduling moves the next report instead of
            // adding another. Each delivery calls onReportTick once, and nothing here queues it
            // again.
            it.removeMessages(MSG_START_USER_SPEED_MONITORING) // 清除之前的任务
            val msg = it.obtainMessage(MSG_START_USER_SPEED_MONITORING)
            it.sendMessageDelayed(msg, delay)
        }
    }

    fun stopUserMonitor() {
        speedHandler?.let {
            it.removeMessages(MSG_START_USER_SPEED_MONITORING)
            ULog.i(TAG, "stopUserDlSpeedMonitor")
        }
    }

    fun cancelZeroSpeed(recordId: String) {
        speedHandler?.let {
            // Android matches obj by reference, so only messages that carry the exact instance
            // returned by getModel are removed.
            it.removeMessages(
                MSG_START_ZERO_SPEED_MONITORING,
                CDDownloadZeroSpeedMonitor.getModel(recordId ?: return)
            )
        }
        removeForegroundZeroSpeedMessage(recordId)
    }

    /**
     * Returns false before start or after stop.
     */
    fun hasMessage(what: Int) : Boolean {
        return speedHandler?.hasMessages(what) ?: false
    }

    fun post(r: Runnable) {
        speedHandler?.post(r)
    }

    fun postDelayed(delayed: Long, r: Runnable) {
        speedHandler?.postDelayed(r, delayed)
    }

    /**
     * Restarts the foreground timer for this record: the message queued with getModel's instance
     * is dropped and a new one is sent, so the check fires a full timeout after this call.
     */
    fun dispatchZeroSpeedModel(model: DownloadZeroSpeedModel?) {
        if (!CDDownloadZeroSpeedMonitor.isForeZeroSwitchOn()) {
            return
        }

        model?.let {
            removeForegroundZeroSpeedMessage(model.recordId)
            sendForegroundZeroSpeedMessage(model)
        }
    }

    private fun sendForegroundZeroSpeedMessage(model: DownloadZeroSpeedModel?) {
        if (!CDDownloadZeroSpeedMonitor.isForeZeroSwitchOn()) {
            return
        }

        speedHandler?.let {
            val msg = it.obtainMessage(
                MSG_START_FORE_ZERO_SPEED_MONITORING,
                model
            )
            it.sendMessageDelayed(
                msg,
                CDDownloadZeroSpeedMonitor.getTimeout()
            )
        }
    }

    /**
     * A null recordId ends the call without removing anything.
     */
    private fun removeForegroundZeroSpeedMessage(recordId: String?) {
        if (!CDDownloadZeroSpeedMonitor.isForeZeroSwitchOn()) {
            return
        }

        speedHandler?.let {
            it.removeMessages(
                MSG_START_FORE_ZERO_SPEED_MONITORING,
                CDDownloadZeroSpeedMonitor.getModel(recordId ?: return)
            )
        }
    }

    inner class SpeedMonitorHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_ZERO_SPEED_MONITORING -> {
                    // The message holds a reference to the model, so an updateTime changed after
                    // queueing is seen here. A record updated within the timeout minus 1000 ms is
                    // skipped and not queued again here. With a 10000 ms timeout, a record last
                    // updated 9500 ms ago is reported (9500 ≥ 9000), while one updated 5000 ms ago
                    // is dropped.
                    val model = msg.obj as? DownloadZeroSpeedModel
                    model?.let {
                        val time = System.currentTimeMillis()
                        // 放宽1s时间间隔要求
                        if (time - it.updateTime < CDDownloadZeroSpeedMonitor.getTimeout() - 1000) {
                            return
                        }
                        val sessionId = it.sessionID
                        ULog.i(
                            TAG,
                            "[${it.recordId}] handleZeroSpeedMessage, ${it.updateType}, ${it.updateTime}, $time, ${System.identityHashCode(it)}"
                        )
                        CloudDriveDownloadClient.getInstance().withManager { manager: IFileDownloadManager ->
                            manager.handleZeroSpeedMonitorReport(sessionId, it.recordId)
                        }
                    }
                }

                MSG_START_FORE_ZERO_SPEED_MONITORING -> {
                    val model = msg.obj as? DownloadZeroSpeedModel
                    model?.let {
                        val time = System.currentTimeMillis()
                        // Same check with 500 ms of slack: with a 10000 ms timeout, the gap must
                        // reach 9500 ms.
                        if (time - it.updateTime < CDDownloadZeroSpeedMonitor.getTimeout() - 500) {
                            return
                        }
                        val sessionId = it.sessionID
                        ULog.i(
                            TAG,
                            "[${it.recordId}] handle foreground ZeroSpeedMessage, ${it.updateType}, ${it.updateTime}, $time, ${System.identityHashCode(it)}"
                        )
                        CloudDriveDownloadClient.getInstance().withManager { manager: IFileDownloadManager ->
                            manager.handleForeZeroSpeedMonitorReport(sessionId, it.recordId)
                        }
                    }
                }

                MSG_START_USER_SPEED_MONITORING -> {
                    CloudDriveDownloadSpeedGather.onReportTick()
                }
            }
        }
    }
}
