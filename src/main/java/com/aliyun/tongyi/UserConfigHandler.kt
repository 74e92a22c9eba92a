package com.aliyun.tongyi

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.iproviders.IUserConfigHandler
import com.aliyun.tongyi.tts.TtsSettingManager

/**
 * The user's settings for the modules; ARouter resolves this IUserConfigHandler through the path
 * "/main/userConfigHandler".
 */
@Route(path = "/main/userConfigHandler")
class UserConfigHandler : IUserConfigHandler {
    override fun init(context: Context?) {
    }

    /** The code of the voice chosen for reading answers (TtsSettingManager's), null before it is loaded. */
    override fun getVoiceConfigCode(): String? = TtsSettingManager.getVoiceConfig()?.code
}
