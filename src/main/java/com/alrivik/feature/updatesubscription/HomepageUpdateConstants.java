package com.alrivik.feature.updatesubscription;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Type keys matched against each list item's type to pick an icon and, for netdisk_share, the
 * detail text.
 */
public class HomepageUpdateConstants {
    public static final String CLOUD_CONTENT_TYPE_KEY = "netdisk_share";
    public static final String SHUQI_NOVEL_CONTENT_TYPE_KEY = "shuqi_novel";
    public static final String WEB_NOVEL_CONTENT_TYPE_KEY = "web_novel";
    public static final String SEARCH_CONTENT_TYPE_KEY = "search";
    public static final String VIDEO_CONTENT_TYPE_KEY = "video";

    static {
        ReportUtil.addClassCallTime(1905386197);
    }
}
