/*
 * Changes how a SmartRefreshLayout handles disallow-intercept requests from its children. It
 * records the flag in the inherited mEnableDisallowIntercept field and forwards the request
 * straight to its parent instead of calling the superclass version.
 */
package com.aliyun.tongyi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TYInterceptSmartRefreshLayout extends SmartRefreshLayout {
    public TYInterceptSmartRefreshLayout(Context context) {
        super(context);
    }

    public TYInterceptSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // The flag is stored before it is forwarded. getParent must be non-null, so this runs only
        // while the layout is attached.
        mEnableDisallowIntercept = b;
        ViewParent parent = getParent();
        parent.requestDisallowInterceptTouchEvent(b);
    }
}
