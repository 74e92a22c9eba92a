// Stand-in for the web container SDK's IWVWebView (android.taobao.windvane.webview): what the
// container knows of a page's web view: its URL, its view, running script in it and firing events
// on it.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    String getUrl();

    Context getContext();

    View getView();

    void loadUrl(String url);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    /** Fires the named event on the page's document, with the data as its detail. */
    void fireEvent(String event, String data);

    /** The user agent the page is loaded with: its web view's settings', "" for a view that is no WebView. */
    default String getUserAgentString() {
        View view = getView();
        return view instanceof android.webkit.WebView
                ? ((android.webkit.WebView) view).getSettings().getUserAgentString() : "";
    }
}
