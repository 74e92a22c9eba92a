/*
 * Lists the request types that can be sent over the WebRTC channel, each tied to its dotted string
 * id. The groups are a keep-alive ping, session and response control, device input buffers,
 * conversation and biz interventions, and local camera pause and resume. Unlike the response enum,
 * it has no lookup from id back to a constant.
 */
package com.aliyun.tongyi.voicechatv1.enums

enum class EnumVoiceChatWebRtcRequestType(val id: String) {
    /**
     * 连接建立前尝试握手，连接建立后需要保持双工
     */
    PING("ping"),

    // region 会话层

    /**
     * aspr 自身状态的轻量控制，不影响llm+tts
     */
    SESSION_UPDATE("session.update"),

    /**
     * 客户端销毁callId
     */
    SESSION_FINISH("session.finish"),

    /**
     * tts 播报控制，主要是打断播报和收口（可能不会用到）
     */
    RESPONSE_CREATE("response.create"),

    /**
     * 取消生成中的回复
     */
    RESPONSE_CANCEL("response.cancel"),

    // endregion

    // region 端上相关输入

    /**
     * 端上输入的图片流
     */
    INPUT_IMAGE_BUFFER_APPEND("input_image_buffer.append"),

    /**
     * Follows the same "<buffer>.append" id pattern as the image and video inputs around it.
     */
    INPUT_FILE_BUFFER_APPEND("input_file_buffer.append"),

    /**
     * 端上视频输入
     */
    INPUT_VIDEO_BUFFER_APPEND("input_video_buffer.append"),

    /**
     * Paired with CONVERSATION_ITEM_SPEECH_STOPPED below, both under the conversation.item id
     * prefix.
     */
    CONVERSATION_ITEM_SPEECH_STARTED("conversation.item.speech_started"),

    CONVERSATION_ITEM_SPEECH_STOPPED("conversation.item.speech_stopped"),

    /**
     * 提交当前输入的语音 buffer
     */
    INPUT_AUDIO_BUFFER_COMMIT("input_audio_buffer.commit"),

    /**
     * 清空当前输入的语音 buffer
     */
    INPUT_AUDIO_BUFFER_CLEAR("input_audio_buffer.clear"),

    /**
     * 清空服务端已下发的 llm 文本上下文
     */
    CONVERSATION_ITEM_TRUNCATE("conversation.item.truncate"),

    /**
     * 清空服务端已生成，但未播报的音频（清空尚未生成的音频流，类似 output_audio_buffer.stopped）
     */
    OUTPUT_AUDIO_BUFFER_CLEAR("output_audio_buffer.clear"),

    // endregion 端上输入

    // region 来自业务方的干预

    /**
     * 主动对话，包含打断端上的对话
     */
    CONVERSATION_ITEM_CREATE("conversation.item.create"),

    /**
     * The biz.* ids sit in the business intervention region next to conversation.item.create.
     */
    BIZ_ITEM_CREATE("biz.item.create"),

    BIZ_LLM_CREATE("biz.llm.create"),

    // endregion

    // region 特殊，控制专用

    /**
     * 开始输出实时视频暂停播报，开始播报实时视频流
     */
    INPUT_VIDEO_BUFFER_LOCAL_CAMERA_PAUSED("input_video_buffer.local_camera_paused"),

    /**
     * 结束输出实时视频暂停播报，结束播报实时视频流
     */
    INPUT_VIDEO_BUFFER_LOCAL_CAMERA_RESUMED("input_video_buffer.local_camera_resumed"),

    // endregion


}
