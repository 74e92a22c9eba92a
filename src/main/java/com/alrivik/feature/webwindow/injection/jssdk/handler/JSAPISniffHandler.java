/*
 * Handles the two sniff.* calls from web pages. sendResult hands sniffing data to SnifferManager
 * when the calling window can be found by id, and to SniffDeepManager otherwise; trigger restarts
 * sniffing on the window only when its current URL still equals the page_url the page reports.
 * Every call asks for the main thread, auth goes through JsSdkManager rather than JSApiAuth, and
 * each method first offers its call to the $surgeonFlag hook.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.clouddrive.sniffer.SniffDeepManager;
import com.alrivik.feature.clouddrive.sniffer.SnifferManager;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * 嗅探功能
 */
public class JSAPISniffHandler implements IJsSdkHandler {

    // hot-patch hook, looked up by name
    private static transient ISurgeon $surgeonFlag;

    public static final String JS_API_SEND_RESULT = "sniff.sendResult";
    public static final String JS_API_TRIGGER = "sniff.trigger";

    static {
        ReportUtil.addClassCallTime(1385594803);
        ReportUtil.addClassCallTime(94821490);
    }

    @Override
    public boolean checkAuth(String apiName, String url, String fromUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, apiName, url, fromUrl});
        }
        return JsSdkManager.getInstance().checkAuth(apiName, url, fromUrl);
    }

    @Override
    public boolean shouldInvokeInMainThread(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, s});
        }
        return true;
    }

    /**
     * 发送嗅探结果
     *
     * @param data json 格式
     */
    private void sendResult(JSONObject data, int windowId, String moduleId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, data, windowId, moduleId});
            return;
        }
        // Null data ends the call here, but execute still reports OK afterwards.
        if (data == null) {
            return;
        }
        // Only a positive id is looked up; zero or a negative id goes straight to SniffDeepManager
        // with that id.
        if (windowId > 0) {
            // The window comes back through the ValueCallback passed with MSG_GET_WEBWINDOW_BY_ID;
            // a null window sends the data to SniffDeepManager instead.
            MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_GET_WEBWINDOW_BY_ID, windowId, 0, (ValueCallback<WebWindow>) webWindow -> {
                if (webWindow != null) {
                    SnifferManager.getInstance().handleJsonResult(webWindow, data);
                } else {
                    SniffDeepManager.getInstance().onSniffData(windowId, data);
                }
            });
        } else {
            SniffDeepManager.getInstance().onSniffData(windowId, data);
        }
    }

    /**
     * 开启新的一轮探测
     */
    private void trigger(JSONObject data, int windowId, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, data, windowId, callback});
            return;
        }
        // Null data returns before the callback is called, so the page gets no result for this
        // call.
        if (data == null) {
            return;
        }
        // A missing page_url becomes "", which under TextUtils.equals only matches a window whose
        // getUrl also returns "".
        String url = data.optString("page_url", "");
        MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_GET_WEBWINDOW_BY_ID, windowId, 0, (ValueCallback<WebWindow>) webWindow -> {
            // Windows whose current URL differs from page_url are skipped; for a match, onPageLoad
            // with "" runs before startSniff begins the new round.
            if (webWindow != null && TextUtils.equals(webWindow.getUrl(), url)) {
                SnifferManager.getInstance().onPageLoad(webWindow, "");
                SnifferManager.getInstance().startSniff(webWindow);
            }
        });
        // OK is sent whether or not a matching window was found.
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
    }

    @Override
    public String execute(String apiName, JSONObject data, int windowId, String moduleId, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, apiName, data, windowId, moduleId, callback});
        }
        if (JS_API_SEND_RESULT.equals(apiName)) {
            sendResult(data, windowId, moduleId);
            // sendResult has no return value, so OK follows it unconditionally; trigger reports
            // its own result instead, and any other name gets no callback.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
        } else if (JS_API_TRIGGER.equals(apiName)) {
            trigger(data, windowId, callback);
        }
        return "";
    }
}
