/*
 * Immutable snapshot of a live chat session's conversation and media toggles, from which the
 * current conversation state and video view mode are derived. The camera flag decides first: with
 * it off no video is shown, and with it on, open subtitles shrink the video to a float window.
 */
package com.aliyun.tongyi.livechat.internal.beans

data class LiveChatState(
    val convChangeState: LiveChatConvChangeState = LiveChatConvChangeState(),
    val welcomeExampleState: WelcomeExampleState = WelcomeExampleState.Idle,

    val isMute: Boolean = false,// 是否为静音模式
    val isSubtitleOpen: Boolean = false,// 是否显示字幕中
    val isCameraOpen: Boolean = false,// 是否打开摄像头
    val isFlashlightOpen: Boolean = false,// 是否打开闪光灯
    val isForegroundCamera: Boolean = false,//打开的摄像头，是否为前置
    val durationSeconds: Int = 0,
){
    @get:JvmName("getConvState")
    val convState: LiveChatConvState
        get() = convChangeState.now

    @JvmName("getViewMode")
    fun getViewMode(): VideoViewMode =  if (!this.isCameraOpen) {
            VideoViewMode.NONE
        } else if (this.isSubtitleOpen) {
            VideoViewMode.FLOAT_WINDOW
        } else {
            VideoViewMode.FULL_SCREEN
        }

    @JvmName("isAudioOnly")
    fun isAudioOnly(): Boolean {
        // Subtitles also count, so camera off with subtitles open is neither audio-only nor
        // showing video.
        return !this.isCameraOpen && !this.isSubtitleOpen
    }

    @JvmName("isFullScreen")
    fun isFullScreen(): Boolean = getViewMode() == VideoViewMode.FULL_SCREEN

}
