/*
 * Bridges voice chat controller callbacks to the oral practice activity: session start, error and
 * idle callbacks launch task objects in the activity's lifecycleScope, and caption events and
 * business payloads are posted to the page as sticky TYVoiceChatEvent.onChatEventChange events.
 * Business payloads pass through onBizPayload, where compatibleWebMsg can take correction cards
 * out of the normal path. Until a finished caption for the same msgId arrives, a correction card
 * is held in correctionCardBuffer. compatibleCaptionEvent records that finish in msgFinishState
 * and replays the held card. Cards for an already finished msgId are posted at once. Both maps are
 * shared by these paths.
 */
package com.aliyun.tongyi.oralpractice

import android.view.View

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.lifecycleScope

import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.oralpractice.entity.OralPracticeMsgEntity
import com.aliyun.tongyi.oralpractice.entity.VoiceBizEvent
import com.aliyun.tongyi.oralpractice.entity.VoiceBizRespEntity
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConvCallback
import com.aliyun.tongyi.voicechatv1.controller.caption.EnumVoiceChatCaptionEventType
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import kotlinx.coroutines.launch

class OralPracticeConvCallback(val activity: OralPracticeActivity) : IVoiceChatConvCallback {

    /**
     * Not read or written in this class; the callback passes itself to CaptionEventTask, which can
     * reach this field.
     */
    var captionEventState: String? = null
    private var currentAssociateMsgId: String? = null
    /**
     * msgIds that have had a caption event with finished = true. Values are only ever set to true,
     * so a missing key means the message is not finished yet.
     */
    private val msgFinishState = mutableMapOf<String, Boolean>()
    /**
     * Holds the latest contents array per msgId received before that message finished. A later
     * card for the same msgId replaces the earlier one rather than adding to it.
     */
    private val correctionCardBuffer = mutableMapOf<String, JsonArray>()

    /**
     * Card codes that compatibleWebMsg looks for; only correction_card has its own branch there.
     */
    private val compatibleBizMsgCodes = listOf("correction_card")

    /**
     * 旧版协议，新增场景无需再实现此接口方法
     */
    @Deprecated("旧版协议，新增场景无需再实现此接口方法")
    @MainThread
    override fun onConvResponseReceived(response: VoiceChatConvResponse) {
        super.onConvResponseReceived(response)
    }

    @WorkerThread
    override fun onConvStateChanged(
        newState: VoiceChatConvState,
        oldState: VoiceChatConvState,
    ) {
        super.onConvStateChanged(newState, oldState)
    }

    @WorkerThread
    override fun onSessionFinish() {
        super.onSessionFinish()
        /** 本次会话结束 */
    }

    override fun onSessionStart() {
        super.onSessionStart()
        // lifecycleScope runs the task on the main dispatcher and cancels it with the activity's
        // lifecycle.
        activity.lifecycleScope.launch {
            SessionStartTask(activity).execute()
        }
    }

    override fun onError(errorType: EnumVoiceChatErrorType) {
        activity.lifecycleScope.launch {
            ErrorTask(activity, errorType).execute()
        }
    }

    override fun onIdleDurationSeconds(seconds: Int) {
        super.onIdleDurationSeconds(seconds)
        activity.lifecycleScope.launch {
            IdleSecondsTask(seconds, activity).execute()
        }
    }

    override fun onBizMessage(bizPayload: JsonObject?) {
        super.onBizMessage(bizPayload)
        onBizPayload(bizPayload, "onBizMessage")
    }

    /**
     * 拦截需要兼容处理的业务卡片消息，返回是否已拦截
     */
    private fun compatibleWebMsg(
        msgId: String?,
        contents: JsonArray?,
    ): Boolean {
        // Returns true only when a listed card was found and handled. Any exception is logged and
        // counts as not intercepted, so onBizPayload posts the payload the normal way. One case is
        // a content element that is not a JSON object, which makes asJsonObject throw.
        return try {
            // Only the first matching element decides. For contents [text, correction_card],
            // current is the second element, yet the whole contents array is posted or buffered.
            val current = contents?.mapNotNull { it?.asJsonObject }
                ?.firstOrNull { it.get("cardCode")?.asString in compatibleBizMsgCodes }
            val cardCode = current?.get("cardCode")?.asString
            when (cardCode) {
                "correction_card" -> {
                    compatibleCorrectionCard(msgId, current, contents)
                }

                else -> {
                    false
                }
            }
        } catch (e: Exception) {
            TLogger.debug("OralPracticeActivity", "compatibleWebMsg error: ${e.message}")
            false
        }
    }

    private fun compatibleCorrectionCard(
        msgId: String?,
        current: JsonObject?,
        contents: JsonArray?,
    ): Boolean {
        // 为了兼容，这里拦截上述消息，并做二次转发
        TLogger.debug("OralPracticeActivity", "compatibleCorrectionCard: msgId:$msgId")
        // Without a msgId nothing can be keyed, so the card is not intercepted and onBizPayload
        // posts it with finished = false.
        if (msgId.isNullOrEmpty() || contents == null) return false
        // Example: if a finished caption for m1 has already come, the card for m1 is posted now
        // with finished = true. Otherwise it waits in the buffer for compatibleCaptionEvent.
        val isFinished = msgFinishState[msgId] == true
        if (isFinished) {
            // 识别结束后产生消息
            activity.postStickyJSEvent(
                "TYVoiceChatEvent.onChatEventChange",
                GsonUtil.toJson(
                    VoiceBizEvent(
                        sessionId = activity.sessionContext.sessionId,
                        voiceChatSessionId = activity.sessionContext.voiceChatSessionId,
                        msgId = msgId,
                        eventType = EnumVoiceChatCaptionEventType.RESPONDING_DETAIL.id,
                        finished = true,
                        bizPayload = JsonObject().apply {
                            add("contents", contents)
                        }.toString(),
                    ),
                ),
                false,
            )
        } else {
            // 识别结束前产生，则先缓冲
            correctionCardBuffer[msgId] = contents
        }
        // Both branches return true, so onBizPayload never also posts its own finished = false
        // event for this card.
        return true
    }

    @MainThread
    override fun onReloadConfig(configResult: Any) {
        // The controller hands a Result<VoiceChatConfig> in.
        @Suppress("UNCHECKED_CAST")
        configResult as Result<VoiceChatConfig>
        // getOrNull is null for a failed Result; the error branch then reports the exception's
        // message and shows the network error view.
        val config = configResult.getOrNull()
        if (null != config) {
            activity.tracer.reportConfig()
            activity.binding.ivBack.visibility = View.GONE
            activity.binding.scContainer.hideOverlay()
            TLogger.debug("OralPracticeActivity", "chatConfig:finish")
            activity.configData(config)
            activity.setAutoInterrupted()
        } else {
            activity.tracer.reportConfig("errMsg:${configResult.exceptionOrNull()?.message}")
            activity.showNetworkError()
        }
    }

    /**
     * Streaming deltas and the final message share the same handling through onBizPayload,
     * differing only in the logged source.
     */
    override fun onBizLLMMessageDelta(bizPayload: JsonObject?) {
        super.onBizLLMMessageDelta(bizPayload)
        onBizPayload(bizPayload, "onBizLLMMessageDelta")
    }

    override fun onBizLLMMessageDone(bizPayload: JsonObject?) {
        super.onBizLLMMessageDone(bizPayload)
        onBizPayload(bizPayload, "onBizLLMMessageDone")
    }

    override fun onMicSoundLevel(level: Int) {
        activity.renderOnRecordSoundLevel(level)
    }

    override fun onPlaySoundLevel(level: Int) {
    }

    override fun onCaptionEvent(event: VoiceChatCaptionEvent) {
        val params = GsonUtil.toJson(event)
        // The caption's JS event is posted before compatibleCaptionEvent runs. The page therefore
        // gets the finishing caption ahead of any buffered correction card for the same msgId.
        activity.lifecycleScope.launch {
            CaptionEventTask(activity, this@OralPracticeConvCallback, event).execute()
        }
        activity.postStickyJSEvent("TYVoiceChatEvent.onChatEventChange", params, false)
        compatibleCaptionEvent(event)
    }

    /**
     * Parses the payload into VoiceBizRespEntity, then parses its extra into
     * OralPracticeMsgEntity. Payloads without extra, msgId or msgStatus are only logged and go no
     * further.
     */
    private fun onBizPayload(bizPayload: JsonObject?, source: String) {
        val json = GsonUtil.toJson(bizPayload)
        TLogger.debug("OralPracticeActivity", "onBizMsg: source =$source, json = $json")
        if (null != bizPayload) {
            val bizContent = GsonUtil.fromJson(bizPayload, VoiceBizRespEntity::class.java)
            if (null != bizContent) {
                val extra = bizContent.extra
                if (null != extra) {
                    val msgEntity = GsonUtil.fromJson(extra, OralPracticeMsgEntity::class.java)
                    // 有 msgId 和 msgStatus 的才是口语陪练消息
                    if (null != msgEntity && msgEntity.msgId != null && msgEntity.msgStatus != null) {
                        val isIntercept = compatibleWebMsg(msgEntity.msgId, msgEntity.contents)
                        TLogger.debug("OralPracticeActivity", "compatibleWebMsg: isIntercept:$isIntercept")
                        if (!isIntercept) {
                            // Non-intercepted messages go out with finished = false and their
                            // contents wrapped as a "contents" property. Gson stores a null
                            // contents as JSON null.
                            activity.postStickyJSEvent(
                                "TYVoiceChatEvent.onChatEventChange",
                                GsonUtil.toJson(
                                    VoiceBizEvent(
                                        sessionId = activity.sessionContext.sessionId,
                                        voiceChatSessionId = activity.sessionContext.voiceChatSessionId,
                                        msgId = msgEntity.msgId,
                                        eventType = EnumVoiceChatCaptionEventType.RESPONDING_DETAIL.id,
                                        finished = false,
                                        bizPayload = JsonObject().apply {
                                            add("contents", msgEntity.contents)
                                        }.toString(),
                                    ),
                                ),
                                false,
                            )
                        }
                    }
                }
            }
        }
    }

    private fun compatibleCaptionEvent(event: VoiceChatCaptionEvent) {
        // 消息结束时，补发缓冲中的纠错卡消息
        val msgId = event.msgId?.takeIf { event.finished }
        // The check makes the replay happen at most once per msgId, even when several finished
        // captions share it.
        if (msgId != null && msgFinishState[msgId] != true) {
            msgFinishState[msgId] = true
            // The entry stays in the buffer after replay; the check above, not removal, keeps it
            // from being sent again.
            correctionCardBuffer[msgId]?.let {
                TLogger.debug("OralPracticeActivity", "compatibleCaptionEvent: correctionCard - $msgId")
                activity.postStickyJSEvent(
                    "TYVoiceChatEvent.onChatEventChange",
                    GsonUtil.toJson(
                        VoiceBizEvent(
                            sessionId = activity.sessionContext.sessionId,
                            voiceChatSessionId = activity.sessionContext.voiceChatSessionId,
                            msgId = msgId,
                            eventType = EnumVoiceChatCaptionEventType.RESPONDING_DETAIL.id,
                            finished = true,
                            bizPayload = JsonObject().apply {
                                add("contents", it)
                            }.toString(),
                        ),
                    ),
                    false,
                )
            }
        }
    }
}
