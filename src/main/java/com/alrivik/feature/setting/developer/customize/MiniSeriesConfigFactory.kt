package com.alrivik.feature.setting.developer.customize

import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

/**
 * The developer setting of the mini series' server environment: 0 online (the default), 1 pre,
 * 2 test (MiniSeriesConfigFactoryKt's codes), kept under "mini_series_env".
 */
object MiniSeriesConfigFactory {
    private const val ENV_KEY = "mini_series_env"

    fun getEnvMode(): Int = ProcessSafeSPUtil.getInt(ENV_KEY, 0)
}
