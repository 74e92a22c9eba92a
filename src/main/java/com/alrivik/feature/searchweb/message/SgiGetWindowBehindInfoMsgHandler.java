/*
 * Finds the window stacked behind the window that owns a given web view and reports it as JSON.
 * The message is an Object array holding an Integer web view ID and a ValueCallback.
 * findWindowBehindInfo scans every window stack, starting at the current one and wrapping around,
 * and checks each window by index with SGIHelper.matchWebViewId.
 */
package com.alrivik.feature.searchweb.message;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowStack;

import org.json.JSONObject;

/**
 * 获取窗口堆叠次序下 SearchWebWindow 界面上一个窗口
 */
public class SgiGetWindowBehindInfoMsgHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(790190269);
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
        Object webViewId = params[0];
        // Both elements are type-checked, and a mismatch means no callback. An array shorter than
        // two throws once the first check passes.
        if (webViewId instanceof Integer && params[1] instanceof ValueCallback) {
            JSONObject windowBehindInfo = findWindowBehindInfo((int) webViewId);
            ValueCallback<JSONObject> callback = (ValueCallback<JSONObject>) params[1];
            // The callback receives null when no window in any stack matches.
            callback.onReceiveValue(windowBehindInfo);
        }
    }

    private JSONObject findWindowBehindInfo(int webViewId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (JSONObject) surgeon.surgeon$dispatch("2", new Object[]{this, webViewId});
        }
        // The start index comes from windowManager and the count from windowStackManager. With 3
        // stacks and start index 2, the stacks are visited as 2, 0, 1. Zero stacks return null at
        // once.
        int topIndex = windowManager.getCurrentWindowStackIndex();
        // 找到webview id对应的窗口，获取其后一个窗口的信息
        int windowStackCount = windowStackManager.getWindowStackCount();
        for (int i = topIndex; i < topIndex + windowStackCount; i++) {
            int stackIndex = i % windowStackCount;
            WindowStack windowStack = windowManager.getWindowStack(stackIndex);
            int windowCount = windowStack.getWindowCount();
            for (int index = 0; index < windowCount; index++) {
                AbsWindow window = windowStack.getWindow(index);
                if (SGIHelper.matchWebViewId(window, webViewId)) {
                    // 找到webViewId对应的window
                    window = windowManager.getWindowBehind(window);
                    return SGIHelper.getWindowInfo(window);
                }
            }
        }
        return null;
    }
}
