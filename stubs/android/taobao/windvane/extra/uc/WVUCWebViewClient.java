// Stand-in for the web container SDK's WVUCWebViewClient (android.taobao.windvane.extra.uc): the
// container's page client on the browser core; here the core stand-in's client.
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVUCWebViewClient(Context context) {
        this.mContext = context;
    }
}
