package com.aliyun.tongyi.kit.develop

import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils

/** The developer page's switches that outlive a restart, kept in the preferences. */
object DevelopModeConfigKit {
    private const val KEY_VOICE_CHAT_PRE_DAILY_ENV = "develop_voice_chat_pre_daily_env"

    /** Whether voice chat talks to its pre-release (daily) environment; off until turned on. */
    var isEnableVoiceChatPreDailyEnvSwitch: Boolean
        get() = SharedPreferencesUtils.getBoolean(KEY_VOICE_CHAT_PRE_DAILY_ENV, false)
        set(value) = SharedPreferencesUtils.setBoolean(KEY_VOICE_CHAT_PRE_DAILY_ENV, value)
}
