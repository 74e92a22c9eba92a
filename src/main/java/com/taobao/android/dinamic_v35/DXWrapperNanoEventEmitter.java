/*
 * Forwards DXEvents through postEvent, either to the node its context holds at the time of the
 * call or to a node passed in. A call with a null node is dropped without error. The String
 * overloads of NanoEventEmitter are not overridden.
 */
package com.taobao.android.dinamic_v35;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXWrapperNanoEventEmitter extends NanoEventEmitter {

    protected DXWrapperNanoContext nanoContext;

    static {
        ReportUtil.addClassCallTime(423202720);
    }

    public DXWrapperNanoEventEmitter(@NonNull DXWrapperNanoContext nanoContext) {
        this.nanoContext = nanoContext;
    }
    /**
     * 将事件派发给当前 widgetNode
     */
    public void emit(DXEvent dxEvent) {
        // The node is read when emit runs, so a later setWidgetNode on the context sends the next
        // events to the new node.
        DXWidgetNode widgetNode = nanoContext.getWidgetNode();
        if (widgetNode == null) {
            return;
        }
        widgetNode.postEvent(dxEvent);
    }

    public void emit(DXWidgetNode widgetNode, DXEvent dxEvent) {
        if (widgetNode == null) {
            return;
        }
        widgetNode.postEvent(dxEvent);
    }
}
