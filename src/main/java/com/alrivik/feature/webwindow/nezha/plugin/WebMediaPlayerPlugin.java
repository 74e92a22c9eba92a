package com.alrivik.feature.webwindow.nezha.plugin;

import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.webview.export.WebView;

/**
 * The page's media in the browser's own player: on the system web view the page plays its media
 * itself, inline, and may start it without a tap (a doodle's animation plays as it shows).
 */
public class WebMediaPlayerPlugin extends AbstractWebPlugin {
    @Override
    protected String[] getObserveKeys() {
        return new String[0];
    }

    @Override
    protected void onLoad() {
        WebView webView = getWebContainer() == null ? null : getWebContainer().getWebView();
        if (webView != null) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    protected void onUnload() {
    }

    @Override
    public void onSettingChanged(String key) {
    }
}
