// Stand-in for the web container SDK's WVPluginManager (android.taobao.windvane.jsbridge): the
// table of the native APIs that pages may call, by name.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();

    private WVPluginManager() {
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        PLUGINS.put(name, plugin);
    }

    public static void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    /** A new instance of the plugin registered under the name, set up for the page; null if none. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> type = PLUGINS.get(name);
        if (type == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = type.getDeclaredConstructor().newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (ReflectiveOperationException e) {
            Log.w("WVPluginManager", "cannot create plugin " + name, e);
            return null;
        }
    }
}
