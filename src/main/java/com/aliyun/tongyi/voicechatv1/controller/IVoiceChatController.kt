/*
 * Defines the contract for running a voice chat session. A controller exposes its current state as
 * a StateFlow, along with a session context and a video controller. It accepts lifecycle commands,
 * business payloads and multimodal buffers. According to its doc, start must be called before the
 * rest. Several commands take a from string.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController
import com.aliyun.tongyi.voicechatv1.mainchat.EnumUploadMultiModelType
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.StateFlow

interface IVoiceChatController {

    val stateFlow: StateFlow<VoiceChatControllerState>

    /**
     * LLM回答
     * @param response
     */
    fun mockResponse(response: String?)

    val sessionContext: VoiceChatSessionContext

    val videoController: IVideoController

    fun sendBizItemCreate(bizPayload: JsonObject)

    fun sendBizLLMCreate(bizPayload: JsonObject)

    /**
     * 先调用此 API 启动流程
     */
    fun start(isEnableConfigCache: Boolean = true)

    /**
     * 恢复对话
     */
    fun restart(from: String, isEnableConfigCache: Boolean = true)

    /**
     * The transform receives the current state and returns the state that replaces it.
     */
    fun updateState(trans: (VoiceChatControllerState) -> VoiceChatControllerState)

    /**
     * 重新加载会话信息
     */
    fun reloadSession(from: String)

    /**
     * 打断对话
     */
    fun interrupt(from: String)

    fun pause(from: String)

    fun resume()

    fun exit(from: String)

    fun appendMultiModelBuffer(type: EnumUploadMultiModelType, audioBuffer: String)
}
