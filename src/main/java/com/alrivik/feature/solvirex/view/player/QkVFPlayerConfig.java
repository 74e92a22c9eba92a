package com.alrivik.feature.solvirex.view.player;

import com.alrivik.feature.video.constant.VideoConstant;

/**
 * How the video flow's player plays a card's video: where it starts, how it scales, what it counts
 * as (its source and business type), whether it starts by itself and the margin under it. The
 * default plays from the start, whole in the view, as a common video, at once.
 */
public class QkVFPlayerConfig {

    public int getStartPosition() {
        return 0;
    }

    public VideoConstant.VideoScaleMode getScaleMode() {
        return VideoConstant.VideoScaleMode.FIT;
    }

    /** The scale mode for a video of that size; the config's own unless a config tells them apart. */
    public VideoConstant.VideoScaleMode getScaleModeForSize(int width, int height) {
        return getScaleMode();
    }

    public VideoConstant.PlayFrom getPlayFrom() {
        return VideoConstant.PlayFrom.FROM_DEFAULT;
    }

    public VideoConstant.BTypeNew getBType() {
        return VideoConstant.BTypeNew.COMMON_DEFAULT;
    }

    public boolean isAutoPlay() {
        return true;
    }

    public int getBottomMargin() {
        return 0;
    }
}
