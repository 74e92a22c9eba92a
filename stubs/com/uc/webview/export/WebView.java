// Stand-in for the browser core's WebView (com.uc.webview.export): the web view of the third-party
// browser core. Here it is the system web view, so the container views built on it run on the
// system core.
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    /** The core type of the system web view, the one every web view here runs on. */
    public static final int CORE_TYPE_SYSTEM = 2;

    public static int getCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    public int getCurrentViewCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    private com.uc.webview.export.extension.UCExtension mUCExtension;

    /** The core extension of this web view (its core settings and statistics options). */
    public com.uc.webview.export.extension.UCExtension getUCExtension() {
        if (mUCExtension == null) {
            mUCExtension = new com.uc.webview.export.extension.UCExtension();
        }
        return mUCExtension;
    }

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
