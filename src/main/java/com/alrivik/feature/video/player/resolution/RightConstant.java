/*
 * Flat string constants for playback right types, with exactly the same values as
 * ResolutionConstant.Right, including "z_vip" for SVIP_PLUS.
 */
package com.alrivik.feature.video.player.resolution;

public class RightConstant {
    public static final String SVIP = "svip";
    public static final String SVIP_PLUS = "z_vip";
    public static final String RAW_COUPON = "raw_coupon";
    public static final String NORMAL = "normal";
    public static final String TRIAL = "trial";
    public static final String FREE_LIMIT = "free_limit";
}
