// Stand-in for the web container SDK's WVWebView (android.taobao.windvane.webview): the system web
// view (through the browser core's stand-in) with the container's message handler. The stand-in
// keeps the live views so that events can be sent to their pages (WVStandardEventCenter), fires
// an event on its page as a CustomEvent whose detail is the data, and carries the JS bridge
// (WVJsBridge) with this page's plugin instances.
package android.taobao.windvane.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONObject;

import android.taobao.windvane.jsbridge.WVJsBridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WVWebView extends com.uc.webview.export.WebView implements Handler.Callback, IWVWebView {
    private static final Set<WVWebView> LIVE = Collections.newSetFromMap(new WeakHashMap<>());

    public WVWebView(Context context) {
        super(context);
        register();
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        register();
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        register();
    }

    private final Map<String, Object> jsObjects = new HashMap<>();

    private void register() {
        synchronized (LIVE) {
            LIVE.add(this);
        }
        addJavascriptInterface(new WVJsBridge(this), WVJsBridge.JS_OBJECT_NAME);
    }

    /** The page's instance of the plugin of that name, once a call made it; null before. */
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    public void addJsObject(String name, Object jsObject) {
        jsObjects.put(name, jsObject);
    }

    /** The web views made so far and not yet collected. */
    public static WVWebView[] liveViews() {
        synchronized (LIVE) {
            return LIVE.toArray(new WVWebView[0]);
        }
    }

    /** The script that fires the event on a page's document, the data as the event's detail. */
    public static String eventScript(String event, String data) {
        return "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ", {detail: " + JSONObject.quote(data == null ? "" : data) + "}));";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript(eventScript(event, data), null);
    }

    public void fireEvent(String event) {
        fireEvent(event, "{}");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
