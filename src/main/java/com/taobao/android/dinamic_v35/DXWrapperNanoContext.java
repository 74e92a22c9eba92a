/*
 * Extends NanoContext with a DXWidgetNode slot, which DXWrapperNanoEventEmitter reads when it
 * emits.
 */
package com.taobao.android.dinamic_v35;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXWrapperNanoContext extends NanoContext {

    /**
     * Stays null until setWidgetNode is called, which is why the emitter checks for null.
     */
    protected DXWidgetNode widgetNode = null;

    static {
        ReportUtil.addClassCallTime(1611690040);
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNode;
    }

    public void setWidgetNode(@NonNull DXWidgetNode widgetNode) {
        this.widgetNode = widgetNode;
    }
}
