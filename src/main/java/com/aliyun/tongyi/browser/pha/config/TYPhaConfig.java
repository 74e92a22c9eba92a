/*
 * Holds the page and WebView background colours, both transparent by default.
 */
package com.aliyun.tongyi.browser.pha.config;

import android.graphics.Color;

public class TYPhaConfig {
    public int pageBgColor = Color.TRANSPARENT;
    public int webViewBgColor = Color.TRANSPARENT;
}
