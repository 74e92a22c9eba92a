/*
 * Holds two shared string keys for the reading hub and has no behavior.
 */
package com.alrivik.feature.readingcenter;

public class ReadingHubController {
    public static final String KEY_DEEPLINK_EXTRA_PARAM = "key_deeplink_extra_param";
    public static final String WEB_RECOVER_TIP = "web_recover_tip";
}
