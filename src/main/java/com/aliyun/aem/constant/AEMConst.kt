/*
 * Defines the string names of tracked events as compile-time constants, grouped by area: page and
 * app start, unexpected errors, the stages of an SSE link, posting JS events to H5, the real-time
 * meeting audio mixer and its permissions, and voice chat conversation stages. There is no logic
 * here. Any code that matches on these names must use the exact strings, because the values are
 * compared as plain text.
 */
package com.aliyun.aem.constant

/**
 * The constants live in a companion object, so they are read as AEMConst.EVENT_X without an
 * instance. Being const val, each value is inlined where it is used, so callers must be recompiled
 * when a string changes.
 */
class AEMConst {
    companion object{
        /**
         * Values are snake_case except EVENT_COLD_OR_HOT_START, whose value is the camelCase
         * "coldOrHotStart". Anything matching on names must use that spelling as written.
         */
        const val EVENT_PAGE_LOAD = "page_load"
        /**
         * 推送点击
         */
        const val EVENT_PUSH_CLICK = "app_push_click"
        /**
         * 冷启动或热启动
         */
        const val EVENT_COLD_OR_HOT_START = "coldOrHotStart"
        /**
         * A general error event, separate from the SSE and meeting error events below.
         */
        const val EVENT_UNEXPECTED_ERROR="unexpected_error"

        // SSE LINK
        const val EVENT_SSE_ON_CRATED = "sse_on_created"
        /**
         * Opened, closed and error mark the life of the link. First and final package mark the
         * first and last package received on it.
         */
        const val EVENT_SSE_ON_OPENED = "sse_on_opened"
        const val EVENT_SSE_ON_CLOSED = "sse_on_closed"
        const val EVENT_SSE_ON_ERROR = "sse_on_error"
        const val EVENT_SSE_FINAL_PACKAGE = "sse_final_package"
        const val EVENT_SSE_FIRST_PACKAGE = "sse_first_package"



        /**
         * js event 发送 h5 失败
         */
        const val EVENT_JS_EVENT_POST_FAILED = "js_event_post_failed"

        /**
         * Emitted when a main chat message is sent to the H5 side. EVENT_JS_EVENT_POST_FAILED
         * above covers a failed post.
         */
        const val EVENT_MAIN_MSG_ON_SEND_TO_H5 = "main_chat_msg_on_send_to_h5"

        /**
         * 音频焦点失去事件
         * */
        const val EVENT_REAL_MEETING_AUDIO_FOCUS_LOSS = "real_meeting_audio_focus_loss"
        /**
         * 请求音频焦点失败
         * */
        const val EVENT_REAL_MEETING_REQUEST_AUDIO_FOCUS_FAILED = "real_meeting_request_audio_focus_failed"
        /**
         * 混音器服务连接
         * */
        const val EVENT_REAL_MEETING_SERVICE_CONNECT = "real_meeting_service_connect"
        /**
         * 混音器服务断开
         * */
        const val EVENT_REAL_MEETING_SERVICE_DISCONNECT = "real_meeting_service_disconnect"
        /**
         * 混音器开始工作
         * */
        const val EVENT_REAL_MEETING_CREATE = "real_meeting_create"
        /**
         * 申请权限被拒绝
         * */
        const val EVENT_REAL_MEETING_PERMISSION_DENY = "real_meeting_permission_deny"

        /**
         * Carries no doc comment, but it belongs with the real meeting mixer events above.
         */
        const val EVENT_REAL_MEETING_MIC_ERROR = "real_meeting_mic_error"

        /**
         * 语音对话事件：点击麦克风按钮
         */
        public const val EVENT_VOICE_CHAT_MIC_BTN: String = "voice_chat_mic_btn"

        /**
         * 语音对话事件：对话开始
         */
        public const val EVENT_VOICE_CHAT_CONVERSATION_STARTED: String = "voice_chat_conversation_started"

        /**
         * 语音对话事件：对话完成
         */
        public const val EVENT_VOICE_CHAT_CONVERSATION_COMPLETED: String = "voice_chat_conversation_completed"

        /**
         * 语音对话事件：对话失败
         */
        public const val EVENT_VOICE_CHAT_CONVERSATION_FAILED: String = "voice_chat_conversation_failed"

        /**
         * 语音对话事件：数据输出开始
         */
        public const val EVENT_VOICE_CHAT_DATA_OUTPUT_STARTED: String = "voice_chat_data_output_started"

        /**
         * 语音对话事件：数据输出完成
         */
        public const val EVENT_VOICE_CHAT_DATA_OUTPUT_COMPLETED: String = "voice_chat_data_output_completed"

        /**
         * 语音对话事件：用户组句完成
         */
        public const val EVENT_VOICE_CHAT_HUMAN_SENTENCE_ENDED: String = "voice_chat_human_sentence_ended"

        /**
         * 语音对话事件：视频按钮
         */
        public const val EVENT_VOICE_CHAT_VIDEO_BTN: String = "voice_chat_video_btn"

        /**
         * 语音对话事件：收到对话消息
         */
        public const val EVENT_VOICE_CHAT_RECEIVED_CHAT_MSG: String = "voice_chat_received_chat_msg"

        /**
         * 语音对话事件：ASR Result
         */
        public const val EVENT_VOICE_CHAT_ASR_RESULT: String = "voice_chat_asr_result"

        /**
         * 语音对话事件：显式打断接受
         */
        public const val EVENT_VOICE_CHAT_MANUAL_INTERRUPT_ACCEPTED: String = "voice_chat_manual_interrupt_accepted"

        /**
         * 语音对话事件：声音打断接受
         */
        public const val EVENT_VOICE_CHAT_VOICE_INTERRUPT_ACCEPTED: String = "voice_chat_voice_interrupt_accepted"

        /**
         * 语音对话事件：对话初始化
         */
        public const val EVENT_VOICE_CHAT_CONVERSATION_INITIALIZED: String = "voice_chat_conversation_initialized"
    }
}
