// Stand-in for the web container SDK's WVWebViewClient (android.taobao.windvane.webview): the
// container's page client; here the system web view client.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVWebViewClient(Context context) {
        this.mContext = context;
    }
}
