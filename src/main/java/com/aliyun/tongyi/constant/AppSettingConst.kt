/*
 * String constants for the voice autoplay modes and one timbre value, kept in a companion object.
 */
package com.aliyun.tongyi.constant

class AppSettingConst {
    companion object {
        const val VOICE_PLAY_AUTO = "auto"
        const val VOICE_PLAY_FOREVER_NO_AUTO = "foreverNoAuto"
        const val VOICE_PLAY_FOREVER_AUTO = "foreverAuto"
        const val TIMBRE_ZHIXIAOXIA = "zhixiaoxia"


    }

}
