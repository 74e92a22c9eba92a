// Stand-in for the web container SDK's WVApiPlugin (android.taobao.windvane.jsbridge): a native
// API that a web page calls by action name with JSON parameters. WVJsBridge makes one instance of a
// registered plugin for each web view and hands it the context and the web view before the first
// call.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public Context getContext() {
        return mContext;
    }

    /** Runs the action; false when this plugin did not take it. */
    protected abstract boolean execute(String action, String params, WVCallBackContext callback);
}
