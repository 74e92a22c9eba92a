/*
 * Takes a Bundle naming a web view, finds the SearchWebWindow that owns that web view, and asks it
 * to run its unfold animation. The search starts at the current window stack and wraps around
 * through every stack. In each stack it starts at the window returned by getWindowInStack and
 * follows getWindowBehind until a main-layer or background web view ID matches.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.SearchWebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/**
 * 将搜索结果网页拉起
 */
public class PopViewDoUnfoldAnimationMsgHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        // Records this class with ReportUtil's class-call tracking when the class is loaded.
        ReportUtil.addClassCallTime(394281110);
    }

    @Override
    void handleMessage(int messageKey, Object message) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook in $surgeonFlag supports key "1", the whole call goes to the hook and the
        // local logic is skipped. Each method in these handlers uses the same guard with its own
        // key.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageKey, message});
            return;
        }
        // The cast expects a Bundle, and any other payload throws ClassCastException. A missing
        // with_animation or force defaults to true, state defaults to 1, and a missing webview_id
        // reads as 0.
        Bundle bundle = (Bundle) message;
        int webViewID = bundle.getInt("webview_id");
        boolean animation = bundle.getBoolean("with_animation", true);
        boolean force = bundle.getBoolean("force", true);
        int state = bundle.getInt("state", 1);
        SearchWebWindow searchWebWindow = findWindowByWebViewId(webViewID);
        // When no window owns the ID, the message is dropped without any effect.
        if (searchWebWindow != null) {
            searchWebWindow.doUnfoldAnimation(state, animation, force);
        }
    }

    private SearchWebWindow findWindowByWebViewId(int webViewID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SearchWebWindow) surgeon.surgeon$dispatch("2", new Object[]{this, webViewID});
        }
        int topIndex = windowStackManager.getCurrentWindowStackIndex();
        // 找到webview id对应的SearchWebWindow
        int windowStackCount = windowStackManager.getWindowStackCount();
        // i runs from topIndex to topIndex+count-1 and the modulo wraps it. With 3 stacks and top
        // index 1, the stacks are visited as 1, 2, 0. A stack count of 0 skips the loop and
        // returns null, so the modulo by zero is never reached.
        for (int i = topIndex; i < topIndex + windowStackCount; i++) {
            int statckIndex = i % windowStackCount;
            AbsWindow window = windowManager.getWindowInStack(statckIndex);
            while (window != null) {
                if (window instanceof SearchWebWindow) {
                    final SearchWebWindow target = (SearchWebWindow) window;
                    // Either web view of the window counts as a match, so a background web view ID
                    // also finds its window.
                    if (target.getMainLayerWebViewID() == webViewID || target.getBackgroundWebViewID() == webViewID) {
                        return target;
                    }
                }
                window = windowManager.getWindowBehind(window);
            }
        }
        return null;
    }
}
