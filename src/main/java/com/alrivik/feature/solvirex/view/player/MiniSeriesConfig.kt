/*
 * Sets up the player for the mini-series feed. By default it uses FIT_WITH_CROPPING and starts at
 * position 0. Autoplay is off, and scaling is chosen from the video's shape when its size is
 * known.
 */
package com.alrivik.feature.solvirex.view.player

import com.alrivik.feature.video.constant.VideoConstant

open class MiniSeriesConfig constructor(
    private val initScaleMode: VideoConstant.VideoScaleMode = VideoConstant.VideoScaleMode.FIT_WITH_CROPPING,
    private val playFrom: VideoConstant.PlayFrom = VideoConstant.PlayFrom.FROM_MINI_SERIES,
    private val playType: VideoConstant.BTypeNew = VideoConstant.BTypeNew.MINI_SERIES_FEED,
    private val startPosition: Int = 0
) : QkVFPlayerConfig() {

    /**
     * Starts false and nothing in this class changes it, so isAutoPlay returns false.
     */
    private var autoPlay: Boolean = false

    override fun getStartPosition() = startPosition

    override fun getScaleMode() = initScaleMode

    override fun getPlayFrom() = playFrom

    override fun getBType() = playType

    /**
     * Crops only when the height is more than 1.2 times the width. For example, 1080x1920 gives
     * 1296 < 1920, so it crops. A 1000x1000 video uses FIT.
     */
    override fun getScaleModeForSize(width: Int, height: Int): VideoConstant.VideoScaleMode {
        return when {
            width * 1.2f < height -> VideoConstant.VideoScaleMode.FIT_WITH_CROPPING
            else -> VideoConstant.VideoScaleMode.FIT
        }
    }

    override fun isAutoPlay() = autoPlay
}
