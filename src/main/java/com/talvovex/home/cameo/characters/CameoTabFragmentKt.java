/*
 * Keeps two private string keys, the camera project page name and the second-creation page
 * keyword, and records the class load with ReportUtil.
 */
package com.talvovex.home.cameo.characters;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CameoTabFragmentKt {
    // 相机工程的pageName
    @NotNull
    private static final String cameoCameraKey = "cameo_camera";

    // 二创页关键字
    @NotNull
    private static final String ugcKey = "ugc";

    static {
        ReportUtil.addClassCallTime(283418976);
    }
}
