/*
 * Per-user voice-chat flags kept in shared preferences, with each key prefixed by the current user
 * id so every account keeps its own values.
 */
package com.aliyun.tongyi.voicechatv1.utils

import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.utils.UserManager

/**
 * 语聊的SP操作类
 */
object VoiceChatSP {
    private val uid get() = UserManager.getInstance().userId

    /**
     * The key is rebuilt on each access, so after a user switch it reads that user's value; an
     * unset flag reads as true.
     */
    private val SP_ENABLE_PHONE_TUTOR_DEMO_KEY get() = "${uid}_voice_chat_phone_tutor_demo"
    var isEnablePhoneTutorDemo: Boolean
        get() = SharedPreferencesUtils.getBoolean(SP_ENABLE_PHONE_TUTOR_DEMO_KEY, true)
        set(value) = SharedPreferencesUtils.setBoolean(SP_ENABLE_PHONE_TUTOR_DEMO_KEY, value)

    // 是否开启数字人
    private val SP_USER_SELECT_SHOW_DIGITAL_HUMAN_KEY
        get() = "${uid}_voice_chat_user_select_show_digital_human"
    var isUserSelectShowDigitalHuman: Boolean
        get() = SharedPreferencesUtils.getBoolean(SP_USER_SELECT_SHOW_DIGITAL_HUMAN_KEY, true)
        set(value) =
            SharedPreferencesUtils.setBoolean(SP_USER_SELECT_SHOW_DIGITAL_HUMAN_KEY, value)

}
