/*
 * Contract for a small-window web view container that loads or reloads a page, presets script
 * injection data, and is destroyed.
 */
package com.alrivik.feature.solvirex.view.interact;

import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;

/**
 * 小窗webview容器
 */
public interface IQkVFWebViewContainer {
    void loadUrl(String url);
    void reload();
    void destroy();
    void presetInjectJs(String firstTitle, QkVideoPlayArticle tinyVideoArticle, int current);
}
