// Stand-in for the web container SDK's WVStandardEventCenter (android.taobao.windvane.standardmodal):
// sends a named event with its data to the pages of the live container web views. The stand-in
// fires it on each page's document as a CustomEvent whose detail is the data; given a web view, on
// that page only.
package android.taobao.windvane.standardmodal;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;

public final class WVStandardEventCenter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WVStandardEventCenter() {
    }

    public static void postNotificationToJS(String event, String data) {
        String script = WVWebView.eventScript(event, data);
        MAIN.post(() -> {
            for (WVWebView view : WVWebView.liveViews()) {
                view.evaluateJavascript(script, null);
            }
        });
    }

    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        if (webView == null) {
            return;
        }
        MAIN.post(() -> webView.fireEvent(event, data));
    }
}
