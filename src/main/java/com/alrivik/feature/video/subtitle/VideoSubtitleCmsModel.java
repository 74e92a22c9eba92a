package com.alrivik.feature.video.subtitle;

import com.uc.sdk.cms.CMSService;

/**
 * The subtitle list's and cache's sizes, from the cloud parameters, with their defaults.
 */
public class VideoSubtitleCmsModel {

    /** The size of one page of the subtitle list ("video_subtitle_page_size", 50). */
    public static int getPageSize() {
        return intConfig("video_subtitle_page_size", 50);
    }

    /** How many subtitles the first load gathers at least, pages permitting ("video_subtitle_init_count", 50). */
    public static int getInitCount() {
        return intConfig("video_subtitle_init_count", 50);
    }

    /** How many downloaded subtitles the cache keeps ("video_subtitle_cache_count", 20). */
    public static int getCacheCount() {
        return intConfig("video_subtitle_cache_count", 20);
    }

    private static int intConfig(String key, int defaultValue) {
        String value = CMSService.getInstance().getParamConfig(key, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** Whether AI subtitles are offered ("video_subtitle_ai_enable", on). */
    public static boolean isAISubtitleEnabled() {
        return intConfig("video_subtitle_ai_enable", 1) == 1;
    }
}
