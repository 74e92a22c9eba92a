// Stand-in for the web container SDK's WVCallBackContext (android.taobao.windvane.jsbridge): the
// answer channel of one call from a web page. The answer is run as script in the calling page:
// window.WindVaneBridgeCallback(token, ok, payload), payload a string (the JSON text of a WVResult,
// or the plugin's own string). A call is answered once; later answers are dropped.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webview;
    private final String token;
    private boolean answered;

    public WVCallBackContext(IWVWebView webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        result.setSuccess();
        answer(true, result.toJsonString());
    }

    public void success(String message) {
        answer(true, message);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        answer(false, result.toJsonString());
    }

    public void error(String message) {
        answer(false, message);
    }

    /** A failure whose answer holds the one field key: value. */
    public void error(String key, String value) {
        WVResult result = new WVResult();
        result.addData(key, value);
        error(result);
    }

    private void answer(boolean ok, String payload) {
        if (answered) {
            return;
        }
        answered = true;
        if (webview == null) {
            Log.w("WVCallBackContext", "no page to answer: " + payload);
            return;
        }
        String script = "window.WindVaneBridgeCallback && window.WindVaneBridgeCallback("
                + JSONObject.quote(token) + ", " + ok + ", " + JSONObject.quote(payload == null ? "" : payload) + ");";
        webview.evaluateJavascript(script, null);
    }
}
