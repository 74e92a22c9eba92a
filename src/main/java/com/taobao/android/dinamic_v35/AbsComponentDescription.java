/*
 * Base class that a component kind extends to describe its view of type K and props of type T.
 * Subclasses supply props, view updates, appear and disappear hooks, and a coordinator and event
 * emitter for each context. By default no view is created, creation is never lazy, layout params
 * are reported as updated, and new params take the widget node's layout width and height.
 */
package com.taobao.android.dinamic_v35;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsComponentDescription<K extends View, T extends IViewProps> {

    private IMeasurePolicy measurePolicy;

    static {
        // Runs once when the class is initialized and reports through ReportUtil.
        ReportUtil.addClassCallTime(1478810933);
    }

    public abstract T makeProps();

    public abstract void updateView(DXWrapperNanoContext nanoContext, K view, T oldInfo, T newInfo);

    public abstract void onAppear(DXWrapperNanoContext nanoContext);

    public abstract void onDisappear(DXWrapperNanoContext nanoContext);

    public abstract ICoordinator makeCoordinator(DXWrapperNanoContext nanoContext);

    public abstract NanoEventEmitter makeEventEmitter(DXWrapperNanoContext nanoContext);

    public K makeView(DXWrapperNanoContext nanoContext) {
        return null;
    }

    /**
     * This overload receives the props but, unless overridden, ignores them and calls the
     * one-argument form, which returns null here.
     */
    public K makeView(DXWrapperNanoContext context, T props) {
        return makeView(context);
    }

    public boolean isLazyCreateView() {
        return false;
    }

    /**
     * 更新LayoutParams
     *
     * @return true：LayoutParams 已更新；false：未更新
     */
    public boolean updateLayoutParams(ViewGroup.LayoutParams layoutParams,
                                      DXWidgetNode widgetNode) {
        return true;
    }

    public boolean setBackgroundForDX(DXWrapperNanoContext nanoContext) {
        return false;
    }

    public IMeasurePolicy getMeasurePolicy() {
        return measurePolicy;
    }

    public ViewGroup.LayoutParams generateLayoutParams(DXWidgetNode view) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(view.getLayoutWidth(),
                view.getLayoutHeight());
        return layoutParams;
    }
}
