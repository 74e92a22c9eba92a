package com.alrivik.feature.webwindow.nezha.plugin;

import com.alrivik.ui.resource.ResHelper;
import com.uc.nezha.plugin.AbstractWebPlugin;

/**
 * The browser's theme in its pages: each page starts with its root element's data-theme set to
 * "dark" in night mode, else "light", so the page's own styles can follow the browser.
 */
public class QKThemePlugin extends AbstractWebPlugin {
    /** The page's root element takes the theme as its data-theme attribute. */
    static final String THEME_JS = "document.documentElement&&document.documentElement.setAttribute('data-theme','%s');";

    static String themeName() {
        return ResHelper.isNightMode() ? "dark" : "light";
    }

    @Override
    public String getT0InjectJs(String url) {
        return String.format(THEME_JS, themeName());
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
