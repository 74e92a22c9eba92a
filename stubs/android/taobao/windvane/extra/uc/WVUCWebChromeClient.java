// Stand-in for the web container SDK's WVUCWebChromeClient (android.taobao.windvane.extra.uc): the
// container's page UI client on the browser core; here the core stand-in's client.
package android.taobao.windvane.extra.uc;

import com.uc.webview.export.WebChromeClient;

public class WVUCWebChromeClient extends WebChromeClient {
}
