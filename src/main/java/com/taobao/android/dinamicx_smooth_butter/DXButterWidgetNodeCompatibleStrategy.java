/*
 * Measures and lays out widget nodes, choosing between the Android view and the butter path.
 * Layout goes to the native view whenever one exists. DXLayout nodes are measured natively when
 * they have a view. Other nodes are measured with butter, and their native view is then forced to
 * that size.
 */
package com.taobao.android.dinamicx_smooth_butter;

import android.view.View;

import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXButterWidgetNodeCompatibleStrategy extends DXButterWidgetNodeStrategy {
    static {
        ReportUtil.addClassCallTime(1344385930);
    }

    @Override
    public void layout(DXWidgetNode node, int l, int t, int r, int b) {
        View nativeView = node.getNativeView();
        if (nativeView != null) {
            nativeView.layout(l, t, r, b);
        } else {
            node.layoutWithButter(l, t, r, b);
        }
    }

    @Override
    public void measure(DXWidgetNode node, int widthMeasureSpec, int heightMeasureSpec) {
        View nativeView = node.getNativeView();

        if (node instanceof DXLayout) {
            if (nativeView != null) {
                nativeView.measure(widthMeasureSpec, heightMeasureSpec);
            } else {
                node.measureWithButter(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // Example: if butter measures 120 by 40, the native view is measured with EXACTLY 120
            // and EXACTLY 40. Its size then matches the node. This branch needs the node to have a
            // native view.
            node.measureWithButter(widthMeasureSpec, heightMeasureSpec);

            int layoutWidthSpec = View.MeasureSpec.makeMeasureSpec(node.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int layoutHeightSpec = View.MeasureSpec.makeMeasureSpec(node.getMeasuredHeight(), View.MeasureSpec.EXACTLY);

            node.getNativeView().measure(layoutWidthSpec, layoutHeightSpec);
        }
    }
}
