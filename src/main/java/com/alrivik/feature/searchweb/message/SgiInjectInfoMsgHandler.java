/*
 * Reads an sgiInfo string for a web view from a Bundle, gives it to sgiController, and then asks
 * the controller to inject into the current window. Payloads that are not a Bundle, and a missing
 * controller, are ignored.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.SGIController;
import com.alrivik.feature.searchweb.window.sgi.SGILog;

/**
 * 接收 sgiInfo 并注入当前窗口
 */
public class SgiInjectInfoMsgHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(407825239);
    }

    @Override
    void handleMessage(int messageKey, Object message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageKey, message});
            return;
        }
        if (!(message instanceof Bundle)) {
            return;
        }
        SGIController controller = sgiController;
        if (controller == null) {
            return;
        }
        Bundle bundle = (Bundle) message;
        int webViewId = bundle.getInt("webViewId");
        String sgiInfo = bundle.getString("sgiInfo");
        // The value is handed over before injectCurrentWindow is called. A missing webViewId reads
        // as 0 and a missing sgiInfo as null.
        controller.getSgiValue(webViewId, sgiInfo);
        controller.injectCurrentWindow();
        SGILog.log("searchWebController have received msg injecting sgiInfo.", false);
    }
}
