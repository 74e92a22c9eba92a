/*
 * Turns state name strings back into VoiceChatConvState values, and maps each state to a renderer
 * animation state.
 */
package com.aliyun.tongyi.voicechatv1.enums

import com.aliyun.tongyi.render.INativeRendererType.ConversationState

fun String?.toVoiceChatState(): VoiceChatConvState?{
    // A null receiver returns null at once; an unrecognised name also yields null.
    return when(this ?: return null){
        // Parsed Idle and Error get a non-reconnecting ReconnectParam, and Error gets no type, so
        // the carried values are not restored from the name.
        VoiceChatConvState.Idle.NAME -> VoiceChatConvState.Idle(ReconnectParam(false,null))
        VoiceChatConvState.Listening.name -> VoiceChatConvState.Listening
        VoiceChatConvState.Thinking.name -> VoiceChatConvState.Thinking
        VoiceChatConvState.Responding.name -> VoiceChatConvState.Responding
        VoiceChatConvState.Error.NAME -> VoiceChatConvState.Error(null, ReconnectParam(false,null))
        else -> null
    }
}

/**
 * The when is exhaustive over the sealed interface, so each new state needs a branch here; every
 * Error maps to the network-error animation whatever its type.
 */
fun VoiceChatConvState.toConversationStateForRenderAnim():ConversationState {
    return when (this) {
        is VoiceChatConvState.Idle -> ConversationState.STATE_ENTER
        is VoiceChatConvState.Thinking -> ConversationState.STATE_THINK
        is VoiceChatConvState.Listening -> ConversationState.STATE_LISTEN
        is VoiceChatConvState.Responding -> ConversationState.STATE_SAY
        is VoiceChatConvState.Error -> ConversationState.STATE_NETWORK_ERROR
    }
}
