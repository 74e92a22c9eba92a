/*
 * Holds Apollo option key strings and an interface that answers whether a named feature string is
 * supported.
 */
package com.uc.mirror.enhance

class ApolloUtil {
    interface IApolloFeatureHandler {
        fun isApolloSupportFeature(feature: String): Boolean
    }

    companion object {
        /**
         * ProjEnhanceImpl checks this feature before it feeds urlForApollo to the enhancer.
         */
        const val OPTION_M3U8_TRANSCODE = "ro.global.feature.m3u8_transcode" // 是否开启转码支持
        const val OPTION_TRANSCODE = "rw.instance.transcode"
        const val OPTION_SELECT_SUBTITLE = "rw.instance.select_subtitle"
        const val OPTION_SELECT_AUDIO = "rw.instance.select_audio"
        const val OPTION_CACHE_KEY = "rw.instance.cache_key"
    }
}
