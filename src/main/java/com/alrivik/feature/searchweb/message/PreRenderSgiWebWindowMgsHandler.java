/*
 * Forwards an SGI pre-render request to the shared sgiController, but only when ConfigManager
 * reports the search web feature enabled and a controller exists.
 */
package com.alrivik.feature.searchweb.message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.searchweb.window.sgi.SGIController;

public class PreRenderSgiWebWindowMgsHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1321120572);
    }

    @Override
    void handleMessage(int messageKey, Object message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageKey, message});
            return;
        }
        if (!ConfigManager.isSearchWebEnabled()) {
            return;
        }
        SGIController controller = sgiController;
        if (controller == null) {
            return;
        }
        // The payload is converted to a string for createPreRenderWindow. A null message becomes
        // the text "null", and any other object uses its toString().
        controller.createPreRenderWindow(String.valueOf(message == null ? "null" : message));
    }
}
