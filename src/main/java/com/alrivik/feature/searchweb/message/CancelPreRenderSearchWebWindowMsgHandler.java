/*
 * Cancels the pending pre-render on the window registered in PreRenderSearchWindowHelper and
 * passes it a String payload. It does nothing when no reference is registered, when the window was
 * collected, or when the payload is not a String. Unlike the commit and destroy handlers, it
 * leaves the shared slot set, so the window stays available afterwards.
 */
package com.alrivik.feature.searchweb.message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.helper.PreRenderSearchWindowHelper;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;

import java.lang.ref.WeakReference;

public class CancelPreRenderSearchWebWindowMsgHandler extends BaseSearchWebMsgHandler{

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1316684424);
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
        // Payloads that are not Strings, including null, are ignored.
        if (data instanceof String) {
            window.cancelPreRender((String)data);
        }
    }
}
