// Stand-in for the DinamicX SDK's DXWidgetNode (com.taobao.android.dinamicx.widget): the base of a
// template's widget node, with the hooks a custom node overrides. The stand-in engine lays out no
// template, so it never drives these hooks itself; the base keeps its measured size and view.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

public class DXWidgetNode implements IDXBuilderWidgetNode {
    private int measuredWidth;
    private int measuredHeight;
    private boolean layoutRequested;

    @Override
    public DXWidgetNode build(Object node) {
        return new DXWidgetNode();
    }

    public void onClone(DXWidgetNode oldWidgetNode, boolean isNew) {
    }

    protected View onCreateView(Context context) {
        return new View(context);
    }

    protected void onRenderView(Context context, View view) {
    }

    protected void onBindEvent(Context context, View view, long eventId) {
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
    }

    protected final void setMeasuredDimension(int width, int height) {
        this.measuredWidth = width;
        this.measuredHeight = height;
    }

    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    public final int getMeasuredHeight() {
        return measuredHeight;
    }

    public void requestLayout() {
        layoutRequested = true;
    }

    protected void onSetStringAttribute(long attrId, String value) {
    }

    protected void onSetDoubleAttribute(long attrId, double value) {
    }

    protected void onSetIntAttribute(long attrId, int value) {
    }

    public double getDefaultValueForDoubleAttr(long attrId) {
        return 0;
    }

    public int getDefaultValueForIntAttr(long attrId) {
        return 0;
    }
}
