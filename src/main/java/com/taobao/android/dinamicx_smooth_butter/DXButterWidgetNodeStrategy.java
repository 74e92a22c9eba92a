/*
 * Implements each IDXWidgetNodeStrategy hook by forwarding to the node's matching butter method,
 * passing the arguments unchanged. The compatible subclass overrides only measure and layout.
 */
package com.taobao.android.dinamicx_smooth_butter;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWidgetNodeStrategy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXButterWidgetNodeStrategy implements IDXWidgetNodeStrategy {
    static {
        ReportUtil.addClassCallTime(321973181);
        ReportUtil.addClassCallTime(1070716287);
    }

    @Override
    public void measure(DXWidgetNode node, int widthMeasureSpec, int heightMeasureSpec) {
        node.measureWithButter(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void layout(DXWidgetNode node, int l, int t, int r, int b) {
        node.layoutWithButter(l, t, r, b);
    }

    @Override
    public void beforeBindChildData(DXWidgetNode node) {
        node.beforeBindChildDataWithButter();
    }

    @Override
    public void beginParser(DXWidgetNode node, boolean usingCache) {
        node.beginParserWithButter(usingCache);
    }

    @Override
    public void endParser(DXWidgetNode node, boolean usingCache) {
        node.endParserWithButter(usingCache);
    }
}
