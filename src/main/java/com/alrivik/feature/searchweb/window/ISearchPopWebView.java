/*
 * Package-private contract for a web view hosted in a PopWebViewLayer: it exposes its
 * ContentWebView and two dp heights, reacts to theme changes, is given its hosting layer and
 * listens to translation changes.
 */
package com.alrivik.feature.searchweb.window;

import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.popwebview.IPopWebView;
import com.alrivik.popwebview.PopWebViewLayer;
import com.alrivik.popwebview.PopWebViewTouchHandler;

interface ISearchPopWebView extends IPopWebView, PopWebViewTouchHandler.ITranslationChangeListener {
    ContentWebView getContentWebView();

    int getBottomStateHeight_dp();

    int getTopBannerHeight_dp();

    void onThemeChange();

    void setPopViewHelper(PopWebViewLayer popWebViewLayer);
}
