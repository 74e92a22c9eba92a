// Stand-in for the DinamicX SDK's DXAbsEventHandler (com.taobao.android.dinamicx): base of a
// template event handler registered with the engine.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class DXAbsEventHandler {
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }

    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
