/*
 * Wraps a media URL in the append request that matches its upload type, serializes it with the
 * controller's Gson, and sends it over the controller's data channel tagged with that request
 * type's id. Unknown types send nothing.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.InputFileBufferAppend
import com.aliyun.tongyi.voicechatv1.bean.InputImageBufferAppend
import com.aliyun.tongyi.voicechatv1.bean.InputVideoBufferAppend
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.mainchat.EnumUploadMultiModelType

internal suspend fun appendMultiModelBuffer(
    type: EnumUploadMultiModelType,
    url: String,
    controller: VoiceChatV3Controller
) {
    // Each known type pairs its request body with its request id; the Unknown branch yields null,
    // so the elvis return exits before any serialization or send.
    val (typedObj, utType) = when (type) {
        EnumUploadMultiModelType.Unknown -> null
        EnumUploadMultiModelType.Image -> {
            InputImageBufferAppend(url) to EnumVoiceChatWebRtcRequestType.INPUT_IMAGE_BUFFER_APPEND.id
        }
        EnumUploadMultiModelType.File -> {
            InputFileBufferAppend(url) to EnumVoiceChatWebRtcRequestType.INPUT_FILE_BUFFER_APPEND.id
        }
        EnumUploadMultiModelType.Video -> {
            InputVideoBufferAppend(url) to EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_APPEND.id
        }
    } ?: return
    val message = controller.gson.toJson(typedObj)
    controller.sendDataChannelMsg(utType, message)
}
