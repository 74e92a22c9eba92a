/*
 * Answers a search info request whose first array element is a ValueCallback, using a map built
 * from the current top window. For an SGIWebWindow the map has OriginLoadUrl, plus qtab during
 * vertical search. For any other top window the callback gets an empty map rather than null.
 */
package com.alrivik.feature.searchweb.message;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取搜索相关信息
 */
public class SgiGetSearchInfoMsgHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1978094909);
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
        // When the first element is not a ValueCallback, no reply is sent, and an empty array
        // throws before this check.
        if (params[0] instanceof ValueCallback) {
            ValueCallback<Map<String, String>> callback = (ValueCallback<Map<String, String>>) params[0];

            AbsWindow topWindow = windowManager.getCurrentWindow();
            Map<String, String> searchInfo = new HashMap<>();
            if (topWindow instanceof SGIWebWindow) {
                SGIWebWindow sgiWebWindow = (SGIWebWindow) topWindow;
                if (sgiWebWindow.isVerticalSearch()) {
                    // The values come straight from the window and may be null, which HashMap
                    // accepts.
                    searchInfo.put("qtab", sgiWebWindow.getQTab());
                }
                searchInfo.put("OriginLoadUrl", sgiWebWindow.getOriginLoadUrl());
            }
            callback.onReceiveValue(searchInfo);
        }
    }
}
