/*
 * Translates a response event's name string into the matching ConvConstants event type name, so
 * callers pass e.g. EnumVoiceChatConvResponseEvent.Started.name and get
 * EVENT_CONVERSATION_STARTED. The JvmName lets Java callers call it as a static method of
 * EnumVoiceChatConvResponseEventKt.
 */
@file:JvmName("EnumVoiceChatConvResponseEventKt")

package com.aliyun.tongyi.voicechatv1.enums

import com.alibaba.ty.conv.ConvConstants

// Maps an EnumVoiceChatConvResponseEvent name to the SDK event name; unknown names map to ""
fun String.mapToSDKEventName(): String {
    // Matching is exact and case-sensitive, so "started" falls to else. RequestAccepted and
    // SpeechAccepted both give EVENT_INTERRUPT_ACCEPTED, so a result cannot be mapped back to one
    // event. Every enum name has a branch, so a new constant needs one too.
    return when (this) {
        "Initialized" -> ConvConstants.ConvEventType.EVENT_CONVERSATION_INITIALIZED.name
        "Started" -> ConvConstants.ConvEventType.EVENT_CONVERSATION_STARTED.name
        "Stopped" -> ConvConstants.ConvEventType.EVENT_CONVERSATION_COMPLETED.name
        "RequestAccepted" -> ConvConstants.ConvEventType.EVENT_INTERRUPT_ACCEPTED.name
        "RequestDenied" -> ConvConstants.ConvEventType.EVENT_INTERRUPT_DENIED.name
        "SpeechAccepted" -> ConvConstants.ConvEventType.EVENT_INTERRUPT_ACCEPTED.name
        "SpeechCanceled" -> "EVENT_SPEECH_CANCELED"
        "HumanSpeakingEnded" -> ConvConstants.ConvEventType.EVENT_SENTENCE_END.name
        "RespondingStarted" -> ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_STARTED.name
        "RespondingEnded" -> ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_COMPLETED.name
        "DialogStateChanged" -> "EVENT_DIALOG_STATE_CHANGED"
        "HumanSpeakingDetail" -> ConvConstants.ConvEventType.EVENT_HUMAN_SPEAKING_DETAIL.name
        "RespondingDetail" -> ConvConstants.ConvEventType.EVENT_RESPONDING_DETAIL.name
        "Error" -> ConvConstants.ConvEventType.EVENT_CONVERSATION_FAILED.name
        else -> ""
    }
}
