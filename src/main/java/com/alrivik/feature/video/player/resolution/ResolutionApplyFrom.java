package com.alrivik.feature.video.player.resolution;

/**
 * Why a resolution was applied: the video's default, the viewer's switch, the end of a trial
 * switching back, or the player's own choice.
 */
public enum ResolutionApplyFrom {
    DEFAULT,
    SWITCH,
    TRAIL_SWITCH,
    AUTO
}
