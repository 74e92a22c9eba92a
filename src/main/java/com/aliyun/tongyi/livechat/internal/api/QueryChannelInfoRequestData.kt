/*
 * Request body for querying live chat channel info, with each field sent under its
 * `SerializedName` key when serialized by Gson. Most fields are optional strings, and several have
 * defaults read from shared state at construction: `sid` and `rtcChannelId` both take
 * `LiveChatManager.sessionContext.sessionId()`, and `inputAudioChannelType` comes from
 * `EnumLiveChatMediaSource.current()`.
 */
package com.aliyun.tongyi.livechat.internal.api

import com.aliyun.tongyi.livechat.internal.LiveChatManager
import com.aliyun.tongyi.livechat.internal.controller.enums.EnumLiveChatMediaSource
import com.aliyun.tongyi.livechat.internal.enums.EnumLocationPermissionStatus
import com.google.gson.annotations.SerializedName
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * `extra` is the only parameter without a default, so every caller must supply it. Default
 * expressions are evaluated again on each construction, so two instances built at different times
 * can carry different session ids. Flags such as `checkAsrLimit` and `supportVadInterrupt` are
 * sent as 0/1 integers rather than booleans.
 */
data class QueryChannelInfoRequestData(
    @SerializedName("chat_session")
    val chatSession: String? = null,

    @SerializedName("chat_biz_id")
    val chatBizId: String? = null,

    @SerializedName("chat_topic")
    val chatTopic: String? = null,

    @SerializedName("entry")
    val entry: String? = null,

    @SerializedName("extra")
    val extra: Extra,

    @SerializedName("voice_id")
    val voiceId: String? = null,

    @SerializedName("speed")
    val speed: Float = 1f,

    @SerializedName("voice_config")
    val voiceConfig: VoiceConfig? = null,

    @SerializedName("session_type")
    val sessionType: String? = null,

    @SerializedName("longitude")
    val longitude: String? = null,

    @SerializedName("latitude")
    val latitude: String? = null,

    @SerializedName("location_permission_status")
    val locationPermissionStatus: Int = EnumLocationPermissionStatus.NOT_REQUESTED.id,

    @SerializedName("sid")
    val sid: String? = LiveChatManager.sessionContext.sessionId(),

    @SerializedName("check_asr_limit")
    val checkAsrLimit: Int = 0,

    @SerializedName("support_common")
    val supportCommon: Int = 1,

    @SerializedName("up_stream")
    val upStream: String? = "artc",

    @SerializedName("down_stream")
    val downStream: String? = "artc",

    @SerializedName("support_vad_interrupt")
    val supportVadInterrupt: Int = 1,

    @SerializedName("scene")
    val scene: String? = "default",

    @SerializedName("input_audio_channel_type")
    val inputAudioChannelType: String? = EnumLiveChatMediaSource.current().inputAudioChannelType,

    @SerializedName("support_audit_audio")
    val supportAuditAudio: Int = 0,

    @SerializedName("rtc_channel_id")
    val rtcChannelId: String? = LiveChatManager.sessionContext.sessionId(),

    @SerializedName("user_install_ts")
    val userInstallTs: String? = null
)
{
    companion object {
        /**
         * Runs once, when the class is initialized, not on each request.
         */
        init {
            ReportUtil.addClassCallTime(1790349600)
        }
    }
}
