/*
 * Declares the events a voice chat session reports to its host: session start and finish,
 * conversation state changes, errors, config reloads, idle time, business and LLM payloads, sound
 * levels and captions. Annotations mark some callbacks as worker-thread and others as main-thread,
 * so implementers must switch threads before touching views from a worker callback. Only the two
 * sound-level callbacks and onCaptionEvent have no default body and must be implemented.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.JsonObject

/**
 * VoiceChatActivity的回调接口 - 提供精确的语音聊天交互反馈。
 *
 * 语音聊天交互流程：
 * <ul>
 *   <li>{@link #onSessionStart}语音聊天对话开始，SDK:建立链接成功，进入会话模式</li>
 *   <li>{@link #onError}Error状态，SDK:error</li>
 *   <li>{@link #onSessionFinish}语音聊天对话结束，SDK:断开链接，退出会话模式</li>
 *   <li>{@link #onReloadConfig}Config资源配置变更，业务侧：处理配置变更逻辑</li>
 * </ul>
 */
interface IVoiceChatConvCallback {

    /**
     * 语音聊天对话开始，根据连接成功判断
     */
    @WorkerThread
    fun onSessionStart() {}


    /**
     * Receives both the previous and the new state, so a handler can react to specific transitions
     * rather than just the latest value.
     */
    @WorkerThread
    fun onConvStateChanged(
        old: VoiceChatConvState,
        new: VoiceChatConvState
    ) {
    }

    /**
     * 出现错误时回调
     */
    @WorkerThread
    fun onError(errorType: EnumVoiceChatErrorType) {}

    /**
     * 语音聊天对话结束，根据连接断开判断
     */
    @WorkerThread
    fun onSessionFinish() {}

    @Deprecated("旧版协议，新增场景无需再实现此接口方法")
    @MainThread
    fun onConvResponseReceived(response: VoiceChatConvResponse) {}

    @MainThread
    fun onReloadConfig(configResult: Any) {}

    @WorkerThread
    fun onIdleDurationSeconds(seconds: Int) {}

    @WorkerThread
    fun onBizMessage(bizPayload: JsonObject?) {}

    /**
     * 音频采样分贝大小回调，可用于音量波形显示
     * @param db 分贝值
     */
    @MainThread
    fun onMicSoundLevel(db: Int)

    /**
     * 音频播放分贝大小回调，可用于音量波形显示
     * @param db 分贝大小
     */
    @MainThread
    fun onPlaySoundLevel(db: Int)

    @WorkerThread
    fun onBizLLMMessageDone(bizPayload: JsonObject?) {

    }

    @WorkerThread
    fun onBizLLMMessageDelta(bizPayload: JsonObject?) {

    }

    @WorkerThread
    fun onCaptionEvent(event: VoiceChatCaptionEvent)
}
