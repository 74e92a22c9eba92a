/*
 * Bundles what a voice-chat controller needs at construction: the host activity, host and callback
 * interfaces, config-fetch parameters, session and message ids, and optional agent, video and
 * audit settings. The model and sub-scene are stored as functions, not values, so each read
 * reflects the caller's current state.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.voicechat.utils.FetchConfigParam
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatVideoConfig
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel

data class VoiceChatControllerParam(
    val activity: FragmentActivity,
    val convHost: IVoiceChatControllerHost,
    val callback: IVoiceChatConvCallback,
    val queryConfigParam: FetchConfigParam,
    val sessionId: String?,
    val lastMsgId: String?,
    val modelGetter: () -> EnumVoiceChatModel,
    val queryTokenSessionType: String,
    val agentId: String? = null,
    val postVoiceChatFinishEventName: String? = null,
    val isReconnectWhenAuditFailed: Boolean = true,
    // 视频对话参数, 默认值
    val videoConfig: ChatVideoConfig = ChatVideoConfig(),
    // 获取当前二级场景
    val currentSubSceneGetter: () -> String? = { null },
) {
    // Calls modelGetter on every read, so the value can change while this object lives; data class
    // equality compares the lambda itself, not its result.
    val model: EnumVoiceChatModel
        get() = this.modelGetter.invoke()

    // Returns null unless the caller passes a sub-scene getter, because the default lambda yields
    // null.
    val currentSubScene: String?
        get() = this.currentSubSceneGetter.invoke()
}
