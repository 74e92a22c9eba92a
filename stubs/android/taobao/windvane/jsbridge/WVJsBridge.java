// Stand-in for the web container SDK's JS bridge (android.taobao.windvane.jsbridge): a page calls
// WindVaneBridge.call(plugin, action, params, token) (the object that every container web view
// adds); the call runs on the main thread on the web view's instance of the plugin registered
// under that name, and its answer goes back through WVCallBackContext. An unknown plugin, or a call
// that the plugin did not take and did not answer, is answered HY_NO_HANDLER.
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.WVWebView;
import android.webkit.JavascriptInterface;

public class WVJsBridge {
    public static final String JS_OBJECT_NAME = "WindVaneBridge";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WVWebView webView;

    public WVJsBridge(WVWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void call(String pluginName, String action, String params, String token) {
        MAIN.post(() -> dispatch(pluginName, action, params, token));
    }

    private void dispatch(String pluginName, String action, String params, String token) {
        WVCallBackContext callback = new WVCallBackContext(webView, token);
        Object jsObject = webView.getJsObject(pluginName);
        if (jsObject == null) {
            jsObject = WVPluginManager.createPlugin(pluginName, webView.getContext(), webView);
            if (jsObject != null) {
                webView.addJsObject(pluginName, jsObject);
            }
        }
        boolean taken = false;
        if (jsObject instanceof WVApiPlugin) {
            taken = ((WVApiPlugin) jsObject).execute(action, params, callback);
        }
        if (!taken && !callback.isAnswered()) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
    }
}
