/*
 * A TabLayout subclass whose constructors only forward to the matching TabLayout constructors.
 */
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXTabLayout extends TabLayout {

    static {
        // Runs once at class load; no other state is added.
        ReportUtil.addClassCallTime(2028866797);
    }

    public DXTabLayout(Context context) {
        super(context);
    }

    public DXTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
