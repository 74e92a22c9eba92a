/*
 * Reports recording-related analytics events through UTTrackerHelper. Each method puts its
 * arguments into c1/c2 keys of a map and passes that map with a fixed spm string, page name and
 * event name. Clicks go through the click reporter, status changes through the custom reporter,
 * and guide exposure through the manual exposure reporter. The object keeps no state, so calls can
 * be made in any order.
 */
package com.aliyun.tongyi.efficiency.util

import com.aliyun.tongyi.efficiency.idl.Language
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * 录音功能 UT 埋点工具类
 */
object RecordingUTTracker {

    private const val TAG = "RecordingUTTracker"

    /**
     * 引导页点击
     *
     * @param clickArea 点击区域（c1）
     * @param recordingMode 点击时的录制模式（c2），可选
     */
    fun recordGuidePageClick(clickArea: String, recordingMode: RecordingMode? = null) {
        val args = mutableMapOf<String, String>()
        args["c1"] = clickArea
        // c2 is added only when a mode is given, so guide-page clicks without a mode send c1
        // alone.
        recordingMode?.let { args["c2"] = it.uTName }

        UTTrackerHelper.viewClickReporterSpm(
            "5176.record_guidepage.0.0",
            "record_guidepage",
            "record_guidepage_click",
            args
        )
    }

    /**
     * 上报转写状态变更埋点
     *
     * @param reason 变更原因出处
     */
    fun reportRecordTranscriptionStatusChange(reason: String) {
        // Goes through the custom reporter rather than the click reporter, with the reason as the
        // only c1 argument.
        UTTrackerHelper.customReporterSpm(
            "5176.record_transcription.0.0",
            "record_transcription",
            "record_transcription_status_change",
            mapOf("c1" to reason))
    }

    /**
     * 转写悬浮球点击埋点上报
     * @param transLanguage 当前的翻译语言设置
     * @param recordingMode 录制模式（麦克风或投屏）
     */
    fun reportRecordTranscriptionFloatingWindowClk(transLanguage: Language, recordingMode: RecordingMode) {
        val lang = transLanguage.id
        // This uses uTName2, whereas the guide page click uses uTName, so the same mode can appear
        // under different values in the two events.
        val mode = recordingMode.uTName2
        TLogger.debug(TAG, "reportRecordTranscriptionFloatingWindowClk: lang=$lang, mode=$mode")

        UTTrackerHelper.viewClickReporterSpm(
            "5176.record_transcription.floating_window.clk",
            "record_transcription",
            "record_transcription_floating_window_clk",
            mutableMapOf(
                "c1" to lang,
                "c2" to mode
            )
        )
    }

    /**
     * 转写用户点击快捷指令埋点
     * @param guideType 引导类型（c1）
     */
    fun reportRecordTranscriptionUserQuickClk(guideType: String) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.record_transcription.userguide.clk",
            "record_transcription",
            "record_transcription_userguide_clk",
            mutableMapOf("c1" to guideType)
        )
    }

    /**
     * 用户指导曝光上报
     * @param guideType 引导类型（c1）
     */
    fun reportRecordTranscriptionUserGuideExp(guideType: String) {
        // With the manual exposure reporter, the caller decides when the guide counts as shown,
        // and each call reports exactly once.
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.record_transcription.userguide.exp",
            "record_transcription",
            "record_transcription_userguide_exp",
            mutableMapOf("c1" to guideType)
        )
    }
}
