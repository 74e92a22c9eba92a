/*
 * A ProTabLayout subclass that adds no behaviour of its own. The package-private one-argument
 * constructor is for creating it in code, and the AttributeSet constructors follow the usual
 * view-inflation signatures.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.widget.tablayout.ProTabLayout;

public class SnifferTabLayout extends ProTabLayout {
    static {
        ReportUtil.addClassCallTime(1509563864);
    }

    SnifferTabLayout(Context context) {
        super(context);
    }

    public SnifferTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnifferTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
