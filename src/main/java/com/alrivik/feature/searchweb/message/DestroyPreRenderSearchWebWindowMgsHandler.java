/*
 * Destroys the pre-rendered window registered in PreRenderSearchWindowHelper and empties the
 * shared slot; the message type and payload are ignored. When no reference is registered, or its
 * window has already been collected, it returns at once, and any stale reference stays in the
 * slot.
 */
package com.alrivik.feature.searchweb.message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.helper.PreRenderSearchWindowHelper;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;

import java.lang.ref.WeakReference;

public class DestroyPreRenderSearchWebWindowMgsHandler extends BaseSearchWebMsgHandler{
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(865849342);
    }

    @Override
     void handleMessage(int type, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, type, data});
            return;
        }
        WeakReference<BaseSearchWebWindow> windowRef= PreRenderSearchWindowHelper.sPreRenderSearchWindowRef;
        if (windowRef == null) {
            return;
        }
        BaseSearchWebWindow window = windowRef.get();
        if (window == null) {
            return;
        }
        // The window is destroyed while the local variable still holds it, before the reference is
        // dropped.
        window.destroy();
        // Clearing the reference and nulling the slot both leave nothing for later commit or open
        // messages, which then take their paths for no pre-render.
        windowRef.clear();
        PreRenderSearchWindowHelper.sPreRenderSearchWindowRef = null;
    }
}
