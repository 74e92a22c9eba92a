/*
 * Sets up the player for chat-native series playback. By default it uses FIT scaling, the
 * chat-native source and type, and start position 0. Autoplay is always on, because it is a fixed
 * val and not a constructor parameter.
 */
package com.alrivik.feature.solvirex.view.player

import com.alrivik.feature.video.constant.VideoConstant

open class ChatNativeSeriesConfig constructor(
    private val initScaleMode: VideoConstant.VideoScaleMode = VideoConstant.VideoScaleMode.FIT,
    private val playFrom: VideoConstant.PlayFrom = VideoConstant.PlayFrom.FROM_CHAT_NATIVE,
    private val playType: VideoConstant.BTypeNew = VideoConstant.BTypeNew.CHAT_NATIVE,
    private val startPosition: Int = 0
) : QkVFPlayerConfig() {

    private val autoPlay: Boolean = true

    override fun getStartPosition() = startPosition

    override fun getScaleMode() = initScaleMode

    override fun getPlayFrom() = playFrom

    override fun getBType() = playType

    /**
     * Returns FIT whatever the video's width and height are, so this config never crops, even for
     * tall videos.
     */
    override fun getScaleModeForSize(width: Int, height: Int): VideoConstant.VideoScaleMode {
        return VideoConstant.VideoScaleMode.FIT
    }

    override fun isAutoPlay() = autoPlay
}
