/*
 * Lists the kinds of voice chat caption events, each paired with its lowercase string id.
 */
package com.aliyun.tongyi.voicechatv1.controller.caption

enum class EnumVoiceChatCaptionEventType(val id:String){

    EXIT("exit"),

    TTS_START("tts_start"),

    TTS_END("tts_end"),

    INTERRUPTED("interrupted"),

    SPEAKING_DETAIL("speaking_detail"),

    RESPONDING_DETAIL("responding_detail")

}
