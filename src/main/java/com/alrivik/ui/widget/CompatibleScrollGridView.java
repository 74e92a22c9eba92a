/*
 * A GridView that measures to the full height of all its rows instead of a scrolling viewport, so
 * it can sit inside another scrolling container.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ClassName:CompatibleScrollGridView
 */
public class CompatibleScrollGridView extends GridView {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "CompatibleScrollGridView";

    static {
        ReportUtil.addClassCallTime(2101008627);
    }

    public CompatibleScrollGridView(Context context) {
        super(context);
    }

    public CompatibleScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompatibleScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部内容，以便嵌入可滚动的父容器
        int nexHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's 30-bit size field,
        // whose top two bits hold the mode; AT_MOST lets GridView size itself to its content.
        super.onMeasure(widthMeasureSpec, nexHeightSpec);
    }
}
