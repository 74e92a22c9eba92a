package com.alrivik.feature.webwindow.nezha.plugin;

import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.webview.export.WebView;

/**
 * The browser's font size in its pages: the web view's text zoom follows the font size setting
 * (a percentage, 100 when unset), when the plugin loads and whenever the setting changes.
 */
public class QkZoomPlugin extends AbstractWebPlugin {
    private static final int DEFAULT_TEXT_ZOOM = 100;

    @Override
    protected String[] getObserveKeys() {
        return new String[]{SettingDef.SETTING_FONT_SIZE};
    }

    @Override
    protected void onLoad() {
        applyTextZoom();
    }

    @Override
    protected void onUnload() {
    }

    @Override
    public void onSettingChanged(String key) {
        if (SettingDef.SETTING_FONT_SIZE.equals(key)) {
            applyTextZoom();
        }
    }

    private void applyTextZoom() {
        WebView webView = getWebContainer() == null ? null : getWebContainer().getWebView();
        if (webView == null) {
            return;
        }
        int zoom = SettingModel.getInstance().getInt(SettingDef.SETTING_FONT_SIZE, DEFAULT_TEXT_ZOOM);
        webView.getSettings().setTextZoom(zoom > 0 ? zoom : DEFAULT_TEXT_ZOOM);
    }
}
