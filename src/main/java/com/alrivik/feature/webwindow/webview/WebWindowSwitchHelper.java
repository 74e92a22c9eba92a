/*
 * Tells whether config key intercept_download_window_invisible equals "1", the value also passed
 * to getParamConfig as its fallback.
 */
package com.alrivik.feature.webwindow.webview;

import com.uc.sdk.cms.CMSService;

public class WebWindowSwitchHelper {

    private static final String defaultValue = "1";

    public static boolean isInterceptDownloadWindowInvisible() {
        return defaultValue.equals(CMSService.getInstance().getParamConfig("intercept_download_window_invisible", defaultValue));
    }
}
