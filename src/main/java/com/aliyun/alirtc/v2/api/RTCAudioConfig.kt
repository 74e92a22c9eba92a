/*
 * Pairs the external-audio switch with its format settings.
 */
package com.aliyun.alirtc.v2.api

data class RTCAudioConfig(
    /**
    外部音频输入开关, 使用device或者file推资才需要设置为true
     */
    val isUseExternalAudio: Boolean,
    /**
     * 外部音频输入,使用device音频输入时有效
     */
    val audioConfig: AudioConfig,
) {
    companion object {
        /**
         * Default value with external audio off and every format field zero.
         */
        val EMPTY: RTCAudioConfig = RTCAudioConfig(false, AudioConfig.EMPTY)
    }
}
