/*
 * Forwards pop web view events to a WebViewWrapper held only through a weak reference, and reports
 * that wrapper's JS callback id. Before setWebViewRef is called, or once the wrapper has been
 * collected, events are silently dropped and the id is -1. doJsAction handles no action itself and
 * returns false unless the surgeon hook registered for its key answers instead.
 */
package com.alrivik.feature.webwindow.popwebview;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.popwebview.IPopViewJSDispatcher;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@Deprecated
public class PopWebViewJsInvokeDefaultImpl implements IPopViewJSDispatcher {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Weak, so this dispatcher does not keep the web view alive after its owner releases it.
     */
    private WeakReference<WebViewWrapper> webViewRef;

    static {
        ReportUtil.addClassCallTime(1894453988);
        ReportUtil.addClassCallTime(2107943463);
    }

    public void setWebViewRef(WebViewWrapper webViewWrapper) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, webViewWrapper});
            return;
        }
        // Each call replaces the previous target; passing null leaves a reference whose get()
        // returns null, so later events are dropped.
        this.webViewRef = new WeakReference<>(webViewWrapper);
    }

    @Override // com.alrivik.popwebview.IPopViewJSDispatcher
    public void dispatchEvent(String str, JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str, jSONObject});
            return;
        }
        WeakReference<WebViewWrapper> weakReference = this.webViewRef;
        if (weakReference == null) {
            return;
        }
        // The wrapper may already have been collected; in that case the event is discarded without
        // any error.
        WebViewWrapper webViewWrapper = weakReference.get();
        if (webViewWrapper != null) {
            webViewWrapper.sendEvent(str, jSONObject);
        }
    }

    @Override // com.alrivik.popwebview.IPopViewJSDispatcher
    public int getJSDispatcherID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        WeakReference<WebViewWrapper> weakReference = this.webViewRef;
        if (weakReference == null) {
            // -1 covers both the never-set and the collected case.
            return -1;
        }
        WebViewWrapper webViewWrapper = weakReference.get();
        return webViewWrapper != null ? webViewWrapper.getJsCallBackId() : -1;
    }

    @Override // com.alrivik.popwebview.IPopViewJSDispatcher
    public boolean doJsAction(String action, JSONObject params, int executeId, String msg, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, action, params, executeId, msg, callback});
        }
        // Without a hook, every action is reported as unhandled.
        return false;
    }
}
