package com.alrivik.main;

import com.alrivik.feature.webwindow.nezha.plugin.IdentifyPlugin;
import com.alrivik.feature.webwindow.nezha.plugin.UserAdBlockInjectJsPlugin;
import com.alrivik.feature.webwindow.nezha.plugin.doodle.DoodleStatPlugin;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.nezha.plugin.PluginConfig;

/**
 * The browser's web container set-up: the plugins each of its web views loads.
 */
public class NezhaHelper {
    /** A new list of the browser's plugins; its caller may add or remove some for its own web view. */
    public static PluginConfig createPluginConfig() {
        return new PluginConfig().with(IdentifyPlugin.class, DoodleStatPlugin.class, UserAdBlockInjectJsPlugin.class);
    }

    /** The plugin of the kind given that the window's web view loaded; null when it has none. */
    public static <T extends AbstractWebPlugin> T getPlugin(WebWindow window, Class<T> type) {
        if (window == null || !(window.getWebView().getBrowserWebView() instanceof WebViewImpl)) {
            return null;
        }
        return ((WebViewImpl) window.getWebView().getBrowserWebView()).getWebContainer().getPlugin(type);
    }
}
