package com.uc.compass.export.extension.manifest;

import com.uc.compass.export.app.AppEventRegistry;
import com.uc.compass.export.app.IManifestData;
import com.uc.compass.export.view.ICompassWebView;

/** An app event listener that takes no event; a listener overrides the ones it wants. */
public class DefaultAppEventListener implements AppEventRegistry.AppEventListener {
    @Override
    public void beforeAppStart(IManifestData manifest, String pageUrl) {
    }

    @Override
    public void onAppStart(IManifestData manifest, String pageUrl) {
    }

    @Override
    public void beforeLoadUrl(IManifestData manifest, String url, ICompassWebView webView) {
    }

    @Override
    public void onPageFinished(IManifestData manifest, String url, ICompassWebView webView) {
    }
}
