/*
 * Static configuration constants for the camera feature: link prefixes, page addresses for each
 * environment, a quick-click threshold and navigation-bar status flags.
 */
package com.alrivik.feature.study.home;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description: 基本配置
 */
public class CameraConfig {

    public static final String ICON_URL_PREFIX = "https://image.cdn.example/s/uae/g/3n/camera-icon/";
    public static final String CAMERA_PREFIX = "https://www.app.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=";
    /**
     * Threshold for treating two clicks as a quick repeat; its unit is set by the code that reads
     * it.
     */
    public static final int QUICK_CLICK_THRESHOLD = 1000;

    /**
     * Three page addresses, one each for the development, test and release environments.
     */
    public static final String DEV_ENV_URL = "http://203.0.113.68:5005/preview/index";
    public static final String TEST_ENV_URL = "https://pages.example/apps/TEST_APP_ID/routes/TEST_ROUTE_ID";
    public static final String RELEASE_ENV_URL = "https://pages.example/apps/RELEASE_APP_ID/routes/RELEASE_ROUTE_ID";

    // 导航栏是#否存在英文网址
    public static final int NAV_HAS_EXIST_WEBSITE = 1;
    // 导航栏是#否已经存在标题
    public static final int NAV_HAS_EXIST_TITLE = 2;

    static {
        ReportUtil.addClassCallTime(1153823039);
    }
}
