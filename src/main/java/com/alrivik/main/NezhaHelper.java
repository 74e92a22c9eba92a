package com.alrivik.main;

import com.alrivik.feature.webwindow.nezha.plugin.IdentifyPlugin;
import com.alrivik.feature.webwindow.nezha.plugin.UserAdBlockInjectJsPlugin;
import com.alrivik.feature.webwindow.nezha.plugin.doodle.DoodleStatPlugin;
import com.uc.nezha.plugin.PluginConfig;

/**
 * The browser's web container set-up: the plugins each of its web views loads.
 */
public class NezhaHelper {
    /** A new list of the browser's plugins; its caller may add or remove some for its own web view. */
    public static PluginConfig createPluginConfig() {
        return new PluginConfig().with(IdentifyPlugin.class, DoodleStatPlugin.class, UserAdBlockInjectJsPlugin.class);
    }
}
