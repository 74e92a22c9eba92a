/*
 * Sets up the player for novel video. By default it uses FIT scaling, the novel-video source and
 * type, and start position 0. Autoplay is a constructor option that defaults to true. Scaling
 * switches to cropping only for clearly tall videos.
 */
package com.alrivik.feature.solvirex.view.player

import com.alrivik.feature.video.constant.VideoConstant

open class NovelVideoConfig constructor(
    private val autoPlay: Boolean = true,
    private val initScaleMode: VideoConstant.VideoScaleMode = VideoConstant.VideoScaleMode.FIT,
    private val playFrom: VideoConstant.PlayFrom = VideoConstant.PlayFrom.FROM_NOVEL_VIDEO,
    private val playType: VideoConstant.BTypeNew = VideoConstant.BTypeNew.NOVEL_VIDEO,
    private val startPosition: Int = 0
) : QkVFPlayerConfig() {

    override fun getStartPosition() = startPosition

    override fun getScaleMode() = initScaleMode

    override fun getPlayFrom() = playFrom

    override fun getBType() = playType

    /**
     * The comparison is strict, so a ratio of exactly 1.2 is not cropped. For example, 720x864
     * gives 864 < 864, which is false, so it uses FIT. 720x900 crops.
     */
    override fun getScaleModeForSize(width: Int, height: Int): VideoConstant.VideoScaleMode {
        return when {
            width * 1.2f < height -> VideoConstant.VideoScaleMode.FIT_WITH_CROPPING
            else -> VideoConstant.VideoScaleMode.FIT
        }
    }

    override fun isAutoPlay() = autoPlay
}
