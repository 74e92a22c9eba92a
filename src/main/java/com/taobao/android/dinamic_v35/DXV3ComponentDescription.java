/*
 * Component description whose views come from an IViewBuilder and whose props are DXViewProps.
 * makeView hands the nano context's Android Context to the builder, so the builder and the context
 * must be set before a view is made. Layout params are built as MarginLayoutParams from the widget
 * node and later synced from it. Each call to makeCoordinator or makeEventEmitter returns a new
 * DXWrapperNanoCoordinator or DXWrapperNanoEventEmitter bound to the given context.
 */
package com.taobao.android.dinamic_v35;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXV3ComponentDescription extends AbsComponentDescription<View, DXViewProps> {

    private IViewBuilder viewBuilder;

    private long componentId;

    static {
        ReportUtil.addClassCallTime(90293134);
    }

    public IViewBuilder getiViewBuilder() {
        return viewBuilder;
    }

    public void setViewBuilder(IViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public DXViewProps makeProps() {
        return new DXViewProps();
    }

    @Override
    public void updateView(DXWrapperNanoContext nanoContext, View view, DXViewProps oldInfo,
                           DXViewProps newInfo) {

    }

    @Override
    public void onAppear(DXWrapperNanoContext nanoContext) {

    }

    @Override
    public void onDisappear(DXWrapperNanoContext nanoContext) {

    }

    @Override
    public boolean updateLayoutParams(ViewGroup.LayoutParams layoutParams,
                                      DXWidgetNode widgetNode) {
        // Only MarginLayoutParams are compared and copied; any other params are left as they are
        // and the method still returns true.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Returns false when the size and all four margins already match the node, for example
            // width 100, height 50 and every margin 0 on both sides. If the node's width then
            // becomes 120, all six values are copied and true is returned.
            if (marginLayoutParams.width == widgetNode.getLayoutWidth()
                    && marginLayoutParams.height == widgetNode.getLayoutHeight()
                    && marginLayoutParams.leftMargin == widgetNode.getMarginLeft()
                    && marginLayoutParams.rightMargin == widgetNode.getMarginRight()
                    && marginLayoutParams.topMargin == widgetNode.getMarginTop()
                    && marginLayoutParams.bottomMargin == widgetNode.getMarginBottom()) {
                return false;
            }
            marginLayoutParams.leftMargin = widgetNode.getMarginLeft();
            marginLayoutParams.rightMargin = widgetNode.getMarginRight();
            marginLayoutParams.topMargin = widgetNode.getMarginTop();
            marginLayoutParams.bottomMargin = widgetNode.getMarginBottom();
            marginLayoutParams.width = widgetNode.getLayoutWidth();
            marginLayoutParams.height = widgetNode.getLayoutHeight();
        }
        return true;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(DXWidgetNode view) {

        // MarginLayoutParams is created here because updateLayoutParams syncs only that type, so
        // it can later refresh these margins in place.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                view.getLayoutWidth(), view.getLayoutHeight());
        layoutParams.leftMargin = view.getMarginLeft();
        layoutParams.rightMargin = view.getMarginRight();
        layoutParams.topMargin = view.getMarginTop();
        layoutParams.bottomMargin = view.getMarginBottom();

        return layoutParams;
    }

    @Override
    public ICoordinator makeCoordinator(DXWrapperNanoContext nanoContext) {
        return new DXWrapperNanoCoordinator(nanoContext);
    }

    @Override
    public NanoEventEmitter makeEventEmitter(DXWrapperNanoContext nanoContext) {
        return new DXWrapperNanoEventEmitter(nanoContext);
    }

    @Override
    public View makeView(DXWrapperNanoContext nanoContext) {
        // Requires setViewBuilder to have been called; the builder receives the Android Context
        // stored in the nano context.
        return viewBuilder.buildView(nanoContext.getContext());
    }
}
