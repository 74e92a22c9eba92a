/*
 * String keys telling podcast music apart from main voice chat audio focus.
 */
package com.aliyun.tongyi.utils

object AudioFocusConst {
    const val FOCUS_PODCAST_MUSIC = "focus_podcast_music"
    const val FOCUS_MAIN_VOICE_CHAT = "focus_main_voice_chat"
}
