/*
 * Names fourteen conversation response events, whose constant names are the keys that
 * mapToSDKEventName translates.
 */
package com.aliyun.tongyi.voicechatv1.enums

enum class EnumVoiceChatConvResponseEvent {
    Initialized,
    Started,
    Stopped,
    DialogStateChanged,
    RequestAccepted,
    RequestDenied,
    SpeechAccepted,
    SpeechCanceled,
    HumanSpeakingEnded,
    RespondingStarted,
    RespondingEnded,

    HumanSpeakingDetail,
    RespondingDetail,
    Error,
}
