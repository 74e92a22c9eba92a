/*
 * Coordinator bound to one DXWrapperNanoContext, created for each context by
 * DXV3ComponentDescription.makeCoordinator. Its listen methods do nothing, and onEvent returns
 * false for every DXEvent, so no event is reported as handled.
 */
package com.taobao.android.dinamic_v35;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXWrapperNanoCoordinator implements ICoordinator {

    protected DXWrapperNanoContext nanoContext;

    static {
        ReportUtil.addClassCallTime(2130014406);
        ReportUtil.addClassCallTime(1710325598);
    }

    public DXWrapperNanoCoordinator(DXWrapperNanoContext nanoContext) {
        this.nanoContext = nanoContext;
    }

    @Override
    public void listenForEvent(long eventId) {

    }

    @Override
    public void listenForEvents() {

    }

    @Override
    public boolean onEvent(DXEvent dxEvent) {
        return false;
    }
}
