/*
 * Lists the response types received over the WebRTC channel, each with its dotted string id and an
 * optional human-readable desc. getById turns an incoming id string back into a constant, and
 * anything unrecognized becomes null. Constants are grouped into session control, speech
 * recognition, model output and business messages.
 */
package com.aliyun.tongyi.voicechatv1.enums

/**
 * desc is for display only. Many constants leave it at its default, so no code should depend on it
 * being set.
 */
enum class EnumVoiceChatWebRtcResponseType(val id: String, val desc: String = "") {
    PONG("pong", "握手回复"),

    ERROR("error", "业务错误"),

    // region 会话控制

    SESSION_UPDATED("session.updated"),

    SESSION_CREATED("session.created", "会话创建完毕"),

    SESSION_FINISHED("session.finished", "会话结束"),

    CONVERSATION_CREATED("conversation.created"),


    // endregion 会话控制

    // region 语音识别

    INPUT_AUDIO_BUFFER_SPEECH_STARTED("input_audio_buffer.speech_started", "服务端判启"),

    INPUT_AUDIO_BUFFER_SPEECH_STOPPED("input_audio_buffer.speech_stopped", "服务端判停"),

    INPUT_AUDIO_BUFFER_COMMITED("input_audio_buffer.commited"),

    INPUT_AUDIO_BUFFER_CLEARED("input_audio_buffer.cleared"),

    CONVERSATION_ITEM_CREATED("conversation.item.created"),

    CONVERSATION_ITEM_TRUNCATED("conversation.item.truncated"),

    CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_DELTA("conversation.item.input_audio_transcription.delta", "ASR 识别结果中间态"),

    CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_COMPLETED("conversation.item.input_audio_transcription.completed", "ASR 识别结果完成"),

    CONVERSATION_ITEM_INPUT_AUDIO_TRANSCRIPTION_FAILED("conversation.item.input_audio_transcription.failed"),

    // endregion 语音识别

    // region 大模型

    RESPONSE_CREATED("response.created", "Response 开始"),

    RESPONSE_CANCELED("response.canceled", "Response 取消"),

    RESPONSE_DONE("response.done", "Response 结束"),

    RESPONSE_OUTPUT_ITEM_ADDED("response.output_item.added"),

    RESPONSE_OUTPUT_ITEM_DONE("response.output_item.done"),

    RESPONSE_CONTENT_PART_ADDED("response.content_part.added"),

    RESPONSE_CONTENT_PART_DONE("response.content_part.done"),

    RESPONSE_AUDIO_TRANSCRIPT_DELTA("response.audio_transcript.delta", "TTS 文本中间状态"),

    RESPONSE_AUDIO_TRANSCRIPT_DONE("response.audio_transcript.done", "TTS 文本完成"),

    RESPONSE_AUDIO_DELTA("response.audio.delta"),

    OUTPUT_AUDIO_BUFFER_STARTED("output_audio_buffer.started", "音频下发开始"),

    OUTPUT_AUDIO_BUFFER_STOPPED("output_audio_buffer.stopped", "音频下发结束"),

    OUTPUT_AUDIO_BUFFER_CLEARED("output_audio_buffer.cleared"),

    // endregion 大模型

    // region 业务

    BIZ_MESSAGE("biz.message"),

    BIZ_LLM_MESSAGE_DELTA("biz.llm.message.delta"),

    BIZ_LLM_MESSAGE_DONE("biz.llm.message.done"),

    // endregion 业务
    ;

    companion object {
        /**
         * Walks values() in declaration order and compares ids exactly, so "response.done" gives
         * RESPONSE_DONE while "Response.done" or an unlisted type gives null. Callers must handle
         * null for server types this enum does not list. All ids are distinct, so the first match
         * is the only one.
         */
        fun getById(id: String): EnumVoiceChatWebRtcResponseType? {
            EnumVoiceChatWebRtcResponseType.values().forEach {
                if (it.id == id) {
                    return it
                }
            }
            return null
        }
    }
}
