// Stand-in for the web container SDK's WVStandardEventCenter (android.taobao.windvane.standardmodal):
// sends a named event with its data to the pages of the live container web views. The stand-in
// fires it on each page's document as a CustomEvent whose detail is the data.
package android.taobao.windvane.standardmodal;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.WVWebView;

import org.json.JSONObject;

public final class WVStandardEventCenter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WVStandardEventCenter() {
    }

    public static void postNotificationToJS(String event, String data) {
        String script = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ", {detail: " + JSONObject.quote(data == null ? "" : data) + "}));";
        MAIN.post(() -> {
            for (WVWebView view : WVWebView.liveViews()) {
                view.evaluateJavascript(script, null);
            }
        });
    }
}
