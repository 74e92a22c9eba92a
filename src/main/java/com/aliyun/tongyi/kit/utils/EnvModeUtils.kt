package com.aliyun.tongyi.kit.utils

import android.content.Context

object EnvModeUtils {
    const val KEY_ENV_MODE = "env_mode_index"

    /** The chosen environment index; online unless a developer switched it. */
    @JvmStatic
    fun getEnvIndex(): Int =
        SystemUtils.sApplication.getSharedPreferences(SharedPreferencesUtils.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getInt(KEY_ENV_MODE, EnvModeEnum.ONLINE.envMode)

    /** True while the app talks to the online servers. */
    @JvmStatic
    fun isOnlineMode(): Boolean = getEnvIndex() == EnvModeEnum.ONLINE.envMode

    /** True while the app talks to the prepare (pre-release) servers. */
    @JvmStatic
    fun isPrepareMode(): Boolean = getEnvIndex() == EnvModeEnum.PREPARE.envMode
}
