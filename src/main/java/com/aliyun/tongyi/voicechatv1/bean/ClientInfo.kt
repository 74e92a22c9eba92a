/*
 * Describes the client device and voice-chat settings as a serializable object whose fastjson
 * output uses snake_case keys. Device id, model and both preference flags are read once, when an
 * instance is constructed, so later preference changes need a new instance. The scene and
 * reconnect fields stay null until a caller assigns them.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.ut.DeviceUtils
import java.io.Serializable

class ClientInfo : Serializable {
    @JSONField(name = "device_id")
    val deviceId: String? = DeviceUtils.getUtdid()

    @JSONField(name = "device_model")
    val deviceModel: String? = Build.getMODEL()

    @JSONField(name = "biz_scene")
    var bizScene: String? = null
    @JSONField(name = "sub_biz_scene")
    var subBizScene: String? = null

    @JSONField(name = "features")
    val features: String? = "detail_text"

    /**
     * Defaults to true when the flag has never been stored.
     */
    @JSONField(name = "first_use")
    val firstUse: Boolean =
        SharedPreferencesUtils.getBoolean("voice_chat_first", true)

    /**
     * Per-user preference, keyed by the stored user id.
     */
    @JSONField(name = "save_audio")
    val saveAudio: Boolean =
        SharedPreferencesUtils.getBoolean(
            SharedPreferencesUtils.getString("userId") + "_is_voice_improve_open",
            true
        )

    @JSONField(name = "asr_code")
    val asrCode: String = "qk"

    @JSONField(name = "reconnect_reason")
    var reconnectReason: String? = null
}
