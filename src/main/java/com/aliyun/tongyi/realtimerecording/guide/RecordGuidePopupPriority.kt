/*
 * Integer priority levels for the recording guide popups: floating window 0, earphone guide 1,
 * audio-file playback 2.
 */
package com.aliyun.tongyi.realtimerecording.guide

object RecordGuidePopupPriority {
    /**
     * 悬浮窗
     */
    const val FLOATING_WINDOW = 0

    /**
     * 耳机引导
     */
    const val EARPHONE_GUIDE_PROJECTION = 1

    /**
     * 录音文件播放
     */
    const val AUDIO_PLAYING_GUIDE_PROJECTION = 2
}
