// Stand-in for the web container SDK's WVUCWebView (android.taobao.windvane.extra.uc): the container
// web view on the third-party browser core; here the system web view, as WVWebView.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;

public class WVUCWebView extends WVWebView {
    public WVUCWebView(Context context) {
        super(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
