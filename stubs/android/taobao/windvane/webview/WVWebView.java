// Stand-in for the web container SDK's WVWebView (android.taobao.windvane.webview): the system web
// view with the container's message handler. The stand-in keeps the live views so that events can
// be sent to their pages (WVStandardEventCenter).
package android.taobao.windvane.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class WVWebView extends WebView implements Handler.Callback {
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

    private void register() {
        synchronized (LIVE) {
            LIVE.add(this);
        }
    }

    /** The web views made so far and not yet collected. */
    public static WVWebView[] liveViews() {
        synchronized (LIVE) {
            return LIVE.toArray(new WVWebView[0]);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
