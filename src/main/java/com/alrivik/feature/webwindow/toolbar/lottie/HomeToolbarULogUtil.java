/*
 * Writes info-level ULog lines under one fixed tag as key, colon, content.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import com.uc.sdk.ulog.ULog;

/**
 * 首页工具条lottie动画打印相关业务日志
 */
public class HomeToolbarULogUtil {

    private static final String TAG = "HomeToolBarLottie";

    public static void log(String key, String content) {
        ULog.i(TAG, key + ":" + content);
    }
}
