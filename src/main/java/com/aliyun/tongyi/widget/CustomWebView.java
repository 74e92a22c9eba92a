/*
 * Subclasses the WindVane web view only to replace its message handling; each constructor passes
 * its arguments straight to the parent.
 */
package com.aliyun.tongyi.widget;

import android.content.Context;
import android.os.Message;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;

public class CustomWebView  extends WVWebView {

    public CustomWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    /**
     * Never calls super, so the parent's handling runs for no message; every call returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
