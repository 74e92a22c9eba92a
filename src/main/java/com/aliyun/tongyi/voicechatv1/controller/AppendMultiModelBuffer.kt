/*
 * Turns an uploaded image, file or video URL into a typed append request and sends it as JSON over
 * the controller's data channel.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.InputFileBufferAppend
import com.aliyun.tongyi.voicechatv1.bean.InputImageBufferAppend
import com.aliyun.tongyi.voicechatv1.bean.InputVideoBufferAppend
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.mainchat.EnumUploadMultiModelType

internal fun appendMultiModelBuffer(
    controller: VoiceChatV2Controller,
    type: EnumUploadMultiModelType,
    url: String,
) {
    // Pair of request body and the data channel request type id
    val (body: Any, requestType: String) = when (type) {
        EnumUploadMultiModelType.Image -> InputImageBufferAppend(url) to EnumVoiceChatWebRtcRequestType.INPUT_IMAGE_BUFFER_APPEND.id
        EnumUploadMultiModelType.File -> InputFileBufferAppend(url) to EnumVoiceChatWebRtcRequestType.INPUT_FILE_BUFFER_APPEND.id
        EnumUploadMultiModelType.Video -> InputVideoBufferAppend(url) to EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_APPEND.id
        // Unknown uploads return early, so nothing is serialized or sent.
        EnumUploadMultiModelType.Unknown -> return
    }
    // The body is serialized with the controller's own Gson instance and sent with the type id
    // chosen above.
    controller.sendDataChannelMsg(requestType, controller.gson.toJson(body));
}
