/*
 * Handles each of its four app-event callbacks by building a description of the event in a fresh
 * StringBuilder. The description holds the event name, the manifest and the URL, and for the two
 * page-level events also the web view. Because every builder is local to its call, the listener
 * keeps no state between events.
 */
package com.uc.compass.export.extension.manifest;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.app.AppEventRegistry;
import com.uc.compass.export.app.IManifestData;
import com.uc.compass.export.view.ICompassWebView;

/**
 * 调试用，组装各事件的信息
 */
public class DebugManifestListener implements AppEventRegistry.AppEventListener {

    private static final String TAG = DebugManifestListener.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(179493625);
        ReportUtil.addClassCallTime(1989087613);
    }

    /**
     * The app-start callbacks receive only the manifest and the page URL, so their text has no web
     * view part.
     */
    @Override
    public void beforeAppStart(IManifestData manifest, String pageUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append("beforeAppStart, manifest=").append(manifest)
                .append(", url=").append(pageUrl);
    }

    @Override
    public void onAppStart(IManifestData manifest, String pageUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append("onAppStart, manifest=").append(manifest)
                .append(", url=").append(pageUrl);
    }

    /**
     * The page-level hooks add the web view's string form after the URL, using the same
     * "key=value" layout as the app-start events.
     */
    @Override
    public void beforeLoadUrl(IManifestData manifest, String url, ICompassWebView webView) {
        StringBuilder builder = new StringBuilder();
        builder.append("beforeLoadUrl, manifest=").append(manifest)
                .append(", url=").append(url)
                .append(", webView=").append(webView);
    }

    @Override
    public void onPageFinished(IManifestData manifest, String url, ICompassWebView webView) {
        StringBuilder builder = new StringBuilder();
        builder.append("onPageFinished, manifest=").append(manifest)
                .append(", url=").append(url)
                .append(", webView=").append(webView);
    }
}
