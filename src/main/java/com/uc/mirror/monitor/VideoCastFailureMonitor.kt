/*
 * Arms a per-record timeout when casting starts and reports a TV-no-response failure if the
 * timeout fires first. startProjection posts a delayed message on the main looper, with the
 * recordId as its payload. stopProjectionMonitor cancels that message for the same recordId. If
 * the message is delivered, CastMonitorHandler reports a failure stat and notifies the registered
 * delay callback. The timeout length comes from CMS config when the singleton is first built.
 */
package com.uc.mirror.monitor

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.uc.mirror.ProjLog
import com.uc.mirror.ProjManager
import com.uc.mirror.ProjectionTransaction
import com.uc.mirror.VideoCastInfo
import com.uc.mirror.VideoCastNativeStatHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * 视频投屏失败监控
 */
class VideoCastFailureMonitor private constructor() {

    companion object {
        const val TAG = "VideoCastFailureMonitor"

        /**
         * Synchronized lazy, so the constructor and its config read in init run once even if first
         * accessed concurrently.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoCastFailureMonitor() }
        val instance: VideoCastFailureMonitor by instanceLazy

        //开始投屏后超过该时间仍未停止监控就认为失败
        //外部也可动态调整
        private const val DEFAULT_SPEED_CHECK_TIMEOUT = 20000 //默认20s
        /**
         * In milliseconds; it is read each time startProjection posts, so a change affects only
         * later starts.
         */
        var sDownloadSpeedCheckTimeout = DEFAULT_SPEED_CHECK_TIMEOUT

        const val MSG_START_PROJECTION_BAD_MONITORING: Int = 0x21001

        private fun getCurSystemTime() = System.currentTimeMillis()
    }

    /**
     * 没有监控到数据的回调
     */
    interface IVideoProjDelayCallback {
        /**
         * 没有数据回调
         */
        fun onVideoProjDelay(recordId: String)
    }

    private val mMonitorHandler: Handler by lazy {
        CastMonitorHandler(Looper.getMainLooper())
    }

    private val mVideoCastContextHolders = ConcurrentHashMap<String, VideoCastMonitorHolder>()

    private var mDelayCallback: IVideoProjDelayCallback? = null

    private var recordId: String? = null

    init {
        // The config string is parsed with toInt, so a non-numeric value throws from the
        // constructor and the instance cannot be created.
        sDownloadSpeedCheckTimeout = ProjManager.getInstance().cmsHandler.getParamConfig("timeout_cast_fail_report", DEFAULT_SPEED_CHECK_TIMEOUT.toString()).toInt()
    }

    /* ============================================================================================
     *                                      外部方法接口
     * ============================================================================================ */

    fun getFailureCastInfos(castInfo: VideoCastInfo): Map<String, String> {
        // Insertion order is kept, so later keys such as title overwrite any same-named stat
        // entry; a null title becomes "".
        val stats = linkedMapOf<String, String>()
        // 添加统计信息
        stats.putAll(castInfo.stat)

        // 追加设备ID等信息
        stats["deviceId"] = castInfo.deviceId
        stats["title"] = castInfo.title ?: ""

        stats["format"] = castInfo.format ?: ""

        stats["is_cloud_video"] = castInfo.isCloudVideo.toString()
        stats["is_local_video"] = castInfo.isLocalVideo.toString()

        // A null enhanceInfo yields "0", the same as useEnhance false.
        stats["is_enhance"] = if (castInfo.enhanceInfo?.useEnhance == true) "1" else "0"

        return stats

    }

    fun startProjection(req: ProjectionTransaction, delayCallback: IVideoProjDelayCallback) {
        recordId = req.recordId
        mMonitorHandler.apply {
            // With the default, the message is delivered 20000 ms later unless
            // stopProjectionMonitor removes it first.
            sendMessageDelayed(obtainMessage(MSG_START_PROJECTION_BAD_MONITORING, req.recordId), sDownloadSpeedCheckTimeout.toLong())
        }

        // Only one callback is held, so a later start replaces it for every timeout still pending.
        mDelayCallback = delayCallback

        ProjLog.d(TAG, "startProjection recordId: $recordId")

    }

    fun stopProjectionMonitor(recordId: String?) {

        // A null recordId cancels nothing, and any pending timeout still fires.
        recordId?.run {
            mVideoCastContextHolders.remove(recordId)
            // Only the message for this record is dropped; timeouts for other records stay queued.
            mMonitorHandler.removeMessages(MSG_START_PROJECTION_BAD_MONITORING, recordId)
        }

        ProjLog.d(TAG, "stopProjectionMonitor recordId: $recordId")
    }

    inner class CastMonitorHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_PROJECTION_BAD_MONITORING -> {
                    val recordId = msg.obj as? String
                    ProjLog.d(TAG, "handleMessage MSG_START_PROJECTION_BAD_MONITORING recordId: $recordId")
                    recordId?.let {
                        // The stat uses the current service's transaction, not one found by
                        // recordId.
                        val projTransaction = ProjManager.getInstance().currentService.transaction
                        // 投屏位置为 "1" 时不上报失败统计
                        if (projTransaction.attrs["ucp_d_pos"] != "1") {

                            VideoCastNativeStatHelper.statProjCastFail(projTransaction, false, CastFailureType.VideoCastError_TVNoResponse.errorCode, "quark")

                        }
                        // The callback runs even when the stat report was skipped because of the
                        // position attribute.
                        mDelayCallback?.onVideoProjDelay(recordId)
                    }

                }

                else -> {
                }
            }
        }
    }
}
