/*
 * Shared bundle keys for navigation data; the bubble statistics helper reads the lottie id key.
 */
package com.alrivik.feature.navigation.util;

public interface NavigationConst {
    String BUNDLE_KEY_KEEP_URL_LIST = "keep_url_list";
    String BUNDLE_KEY_CLEAR_URL_LIST = "clear_url_list";

    String BUNDLE_KEY_LOTTIE_MID = "lottie_mid";
    String BUNDLE_KEY_LOTTIE_ID = "lottie_id";
    String BUNDLE_KEY_LOTTIE_NAVI_URL = "navi_url";

}
