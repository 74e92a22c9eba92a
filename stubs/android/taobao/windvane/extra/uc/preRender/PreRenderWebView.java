// Stand-in for the web container SDK's PreRenderWebView (android.taobao.windvane.extra.uc.preRender):
// a container web view that starts loading a page before it is shown.
package android.taobao.windvane.extra.uc.preRender;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

public class PreRenderWebView extends WVUCWebView {
    public PreRenderWebView(Context context) {
        super(context);
    }

    public PreRenderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts loading the page that this view will show. */
    public void preRenderInit(String url) {
        loadUrl(url);
    }
}
