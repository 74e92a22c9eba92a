/*
 * String and int constants grouped by topic: resolution names, transcoding status, playback right
 * types and list item display types.
 */
package com.alrivik.feature.video.player.resolution;

public class ResolutionConstant {
    public static class ResolutionName {
        public static final String RAW = "raw";
        public static final String UNKNOWN = "unknown";
        public static final String K4 = "4k";
        public static final String K2 = "2k";
        public static final String ULTRA_LOW = "ultra_low";
        public static final String LOW = "low";
        public static final String NORMAL = "normal";
        public static final String HIGH = "high";
        public static final String SUPER = "super";
        public static final String DOLBY_VISION = "dolby_vision";
        public static final String AI = "ai";
        public static final String LOCAL = "local";
    }

    public static class TransStatus {
        public static final String SUCCESS = "success";
        public static final String TRANSCODING = "transcoding";
        /**
         * Shares the value "raw" with ResolutionName.RAW, so a plain string compare cannot tell
         * the two groups apart.
         */
        public static final String RAW = "raw";
        public static final String FAIL = "fail";
    }

    /**
     * Holds the same values as RightConstant; the plus tier is stored as "z_vip", not as a string
     * that follows the constant name.
     */
    public static class Right {
        public static final String SVIP = "svip";
        public static final String SVIP_PLUS = "z_vip";
        public static final String RAW_COUPON = "raw_coupon";
        public static final String NORMAL = "normal";
        public static final String TRIAL = "trial";
        public static final String FREE_LIMIT = "free_limit";
    }

    /**
     * Integer item kinds, 1 for content and 2 for footer; any other value belongs to neither.
     */
    public static class DisplayType {
        public static final int CONTENT = 1;
        public static final int FOOTER = 2;
    }
}
