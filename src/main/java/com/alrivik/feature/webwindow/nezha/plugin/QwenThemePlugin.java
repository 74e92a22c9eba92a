package com.alrivik.feature.webwindow.nezha.plugin;

import com.uc.nezha.plugin.AbstractWebPlugin;

/**
 * The browser's theme in the assistant's chat pages: as QKThemePlugin's data-theme, and the page's
 * own theme flag (window.__QWEN_THEME__) that the chat pages read as they start.
 */
public class QwenThemePlugin extends AbstractWebPlugin {
    private static final String QWEN_THEME_JS = "window.__QWEN_THEME__='%s';";

    @Override
    public String getT0InjectJs(String url) {
        String theme = QKThemePlugin.themeName();
        return String.format(QKThemePlugin.THEME_JS, theme) + String.format(QWEN_THEME_JS, theme);
    }

    @Override
    protected String[] getObserveKeys() {
        return new String[0];
    }

    @Override
    protected void onLoad() {
    }

    @Override
    protected void onUnload() {
    }

    @Override
    public void onSettingChanged(String key) {
    }
}
