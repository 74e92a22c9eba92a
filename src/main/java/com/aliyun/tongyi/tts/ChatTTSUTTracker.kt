/*
 * Reports text-to-speech telemetry events through UTTrackerHelper.customReporterSpm, with every
 * argument sent as a string under the keys c1 to c7. reportSSERequest always uses one fixed spm,
 * page and event, while reportTTSStop picks them from the scene and drops the report entirely for
 * an unknown scene. Both write a debug line first, but only when DeveloperUtil.enable() is true.
 */
package com.aliyun.tongyi.tts

import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.tts.enums.EnumChatTTSPlaySource
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlin.jvm.JvmStatic

@Suppress("MaxLineLength")
object ChatTTSUTTracker {
    private const val TAG = "ChatTTSUTTracker"

    /**
     * 埋点: 上报 TTS SSE 请求信息
     *
     * 参数字段:
     *  - c1: 请求耗时，单位毫秒
     *  - c2: 错误码
     */
    @JvmStatic
    fun reportSSERequest(
        durationMS: Long,
        errorCode: Int,
    ) {
        // These three identifiers are fixed for this event, unlike reportTTSStop, which chooses
        // them per scene.
        val spm = "5176.main_agent_monitor.tts_sse.0"
        val page = "main_agent_monitor"
        val event = "main_agent_monitor_sse_tts_request"

        logDOnDevelop(
            """
            reportSSERequest: durationMS: $durationMS, errorCode: $errorCode
            """.trimIndent(),
        )
        // Both numbers become strings because the argument map holds strings; a 250 ms request
        // with code 0 is sent as c1 "250" and c2 "0".
        UTTrackerHelper.customReporterSpm(
            spm,
            page,
            event,
            
                mapOf(
                    "c1" to durationMS.toString(),
                    "c2" to errorCode.toString(),
                ),
        )
    }


    /**
     * 上报 TTS 停止埋点
     *
     * 参数字段:
     *  - c1: sessionId 会话ID
     *  - c2: messageId 消息id
     *  - c3: stopSource tts 停止来源
     *  - c4: stopTimestamp 本次 tts 停止时间戳
     *  - c5: startTimestamp 本次 tts 开始播放时间戳
     *  - c6: isPlayCompleted 是否播放完成
     *  - c7: ttsAudioTotalDurationMs 这次音频总时长
     */
    @JvmStatic
    fun reportTTSStop(
        scene: String?,
        sessionId: String?,
        messageId: String?,
        startSource: EnumChatTTSPlaySource,
        stopSource: EnumChatTTSStopSource,
        startTimestamp: Long,
        stopTimestamp: Long,
        isPlayCompleted: Boolean,
        isAllAudioDataReceived: Boolean,
        ttsAudioTotalDurationMs: Long,
    ) {
        // The chosen Triple is destructured into spm, page and event, which go both into the debug
        // log and into the report.
        val (spm, page, event) = when (scene) {
            "chat" -> {
                Triple(
                    "5176.main_agent.tts_stop.0",
                    "main_agent",
                    "main_agent_tts_stop",
                )
            }
            "agent_chat" -> {
                Triple(
                    "5176.agent_chat.tts_stop.0",
                    "agent_chat",
                    "agent_chat_tts_stop",
                )
            }
            else -> {
                // Any other scene, including null, returns before logging or reporting, so a new
                // scene is only tracked once it gets its own branch here.
                return
            }
        }
        // The enum's id, not its name, is what goes into c3.
        val stopReason = stopSource.id

        logDOnDevelop(
            """
            scene: $scene,
            sessionId: $sessionId,
            messageId: $messageId,
            stopReason: $stopReason,
            startTimestamp: $startTimestamp,
            stopTimestamp: $stopTimestamp,
            spm: $spm,
            pageName: $page,
            eventName: $event,
            isPlayCompleted: $isPlayCompleted,
            isAllAudioDataReceived: $isAllAudioDataReceived,
            ttsAudioTotalDurationMs: $ttsAudioTotalDurationMs
            """.trimIndent(),
        )
        // The map is mutable because c7 may be added below. sessionId, messageId and stopReason
        // pass through atLeastEmpty, and c6 encodes the flag as "1" or "0".
        val args =
            mutableMapOf(
                "c1" to sessionId.atLeastEmpty(),
                "c2" to messageId.atLeastEmpty(),
                "c3" to stopReason.atLeastEmpty(),
                "c4" to stopTimestamp.toString(),
                "c5" to startTimestamp.toString(),
                "c6" to if (isPlayCompleted) "1" else "0",
            )

        // c7 is sent only when all audio data was received. A stop before that omits the key, so a
        // partial total duration is never reported.
        if (isAllAudioDataReceived) {
            args["c7"] = ttsAudioTotalDurationMs.toString()
        }

        UTTrackerHelper.customReporterSpm(
            spm,
            page,
            event,
            args,
        )
    }

    /**
     * The log line includes the current thread, which shows where a report was triggered.
     */
    private fun logDOnDevelop(msg: String) {
        if (DeveloperUtil.enable()) {
            TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
        }
    }
}
