// Stand-in for the web container SDK's WVUCWebView (android.taobao.windvane.extra.uc): the container
// web view on the third-party browser core; here the system web view, as WVWebView. It keeps the
// page client it was given, hands touch and over-scroll to the core's hooks
// (coreDispatchTouchEvent, coreOverScrollBy) that subclasses override, and knows when it is
// destroyed. clearCache() clears the disk cache too.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

public class WVUCWebView extends WVWebView {
    protected WebViewClient webViewClient;
    private boolean destroyed;

    public WVUCWebView(Context context) {
        super(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return coreDispatchTouchEvent(ev);
    }

    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    /** Clears the page cache, files on disk included. */
    public void clearCache() {
        clearCache(true);
    }

    public boolean isDestroied() {
        return destroyed;
    }
}
