package com.aliyun.tongyi.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

/**
 * The app's web view for its own pages: the container web view with scripts and DOM storage on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TYWebView extends WVUCWebView {

    public TYWebView(Context context) {
        super(context);
        init();
    }

    public TYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
