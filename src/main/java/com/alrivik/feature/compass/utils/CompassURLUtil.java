package com.alrivik.feature.compass.utils;

import android.text.TextUtils;

import com.ucweb.common.util.network.URLUtil;

/**
 * Addresses as the page container loads them. There is no separate container core here, so an
 * address loads as it is; a pre-rendered one says so in its query.
 */
public class CompassURLUtil {
    public static final String PRE_RENDER_FLAG = "qk_prerender";

    public static String buildCompassUrl(String url) {
        return url;
    }

    public static String addPreRenderFlag(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return URLUtil.addParam(url, PRE_RENDER_FLAG, "1", true);
    }
}
