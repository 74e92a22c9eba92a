package com.alrivik.popwebview;

import android.view.MotionEvent;
import android.view.View;

/** The view a PopWebViewLayer slides: its content, its page's JS dispatcher id and scroll. */
public interface IPopWebView {
    View getContentView();

    int getJSDispatcherID();

    /** The page's vertical scroll at the touch (0 at its top). */
    int getWebViewPageScrollY(MotionEvent event);

    void resetWebViewScroll();

    void destroy();
}
