/*
 * Caps a ScrollView's height at 600dp. The normal measurement runs first, and only a taller result
 * is cut down, so shorter content keeps its own height and the width is never changed.
 */
package com.alrivik.feature.webwindow.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class ToolBoxScrollViewWithMaxHeight extends ScrollView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The pixel value is computed once, when the view is created.
     */
    private final int maxHeight = ResHelper.dpToPxI(600f);

    static {
        ReportUtil.addClassCallTime(510899809);
    }

    public ToolBoxScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ToolBoxScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = this.maxHeight;
        if (getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
