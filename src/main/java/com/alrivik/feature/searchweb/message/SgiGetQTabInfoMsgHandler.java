/*
 * Answers a QTab request whose payload is an Object array with a ValueCallback as its first
 * element. The callback receives the QTab of the top window when that window is an SGIWebWindow in
 * vertical search, and an empty string otherwise.
 */
package com.alrivik.feature.searchweb.message;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/**
 * QTab参数获取
 */
public class SgiGetQTabInfoMsgHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(431022707);
    }

    @Override
    void handleMessage(int messageKey, Object message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageKey, message});
            return;
        }
        if (!(message instanceof Object[])) {
            return;
        }
        Object[] params = (Object[]) message;
        // An empty array throws ArrayIndexOutOfBoundsException here. When the first element is not
        // a ValueCallback, no answer is sent.
        if (params[0] instanceof ValueCallback) {
            ValueCallback<String> callback = (ValueCallback<String>) params[0];
            String qTab = "";
            AbsWindow topWindow = windowManager.getCurrentWindow();
            // Only the current window is examined, not other windows in the stack.
            if (topWindow != null && (topWindow instanceof SGIWebWindow)) {
                SGIWebWindow sgiWebWindow = (SGIWebWindow) topWindow;
                if (sgiWebWindow.isVerticalSearch()) {
                    qTab = sgiWebWindow.getQTab();
                }
            }
            callback.onReceiveValue(qTab);
        }
    }
}
