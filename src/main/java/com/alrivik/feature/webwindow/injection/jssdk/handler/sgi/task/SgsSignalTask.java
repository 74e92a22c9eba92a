/*
 * Forwards search signals from the page to two consumers. Every non-empty type goes to
 * SearchSgsKeepAliveManager with its timeout and notification title. START and END types also
 * toggle web core net cutting for the web view through MSG_ENABLE_WEBCORE_NETCUT. The last START
 * or END per web view is held in webViewSignals on this task instance, so the outcome depends on
 * earlier calls to the same instance.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.service.SearchSgsKeepAliveManager;
import com.alrivik.feature.searchweb.service.SearchSgsSignal;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * sgi信号透传接口
 * 序号	参数名称	参数类型	描述
 * 1	type	String	信号类型
 * 2	timeout	long	超时
 * 3	notificationTitle	String	通知标题
 */
public class SgsSignalTask extends BaseSgiTask {
    /**
     * Maps a web view id to the last START or END forwarded for it; no other type is ever stored.
     */
    private Map<Integer, String> webViewSignals = new HashMap<>();

    private void updateSignal(int webViewId, String type) {
        if (!SearchSgsSignal.Type.END.equals(type) && !SearchSgsSignal.Type.START.equals(type)) {
            return;
        }
        // once a webview has ended, later signals for it are ignored
        if (webViewSignals.containsKey(webViewId) && SearchSgsSignal.Type.END.equals(webViewSignals.get(webViewId))) {
            return;
        }
        // Example: START, END, START for one web view sends isFrozenDisable true, then false, and
        // the third signal sends nothing.
        webViewSignals.put(webViewId, type);
        Bundle data = new Bundle();
        data.putInt("webViewId", webViewId);
        if (SearchSgsSignal.Type.END.equals(type)) {
            data.putBoolean("isFrozenDisable", false);
        } else if (SearchSgsSignal.Type.START.equals(type)) {
            data.putBoolean("isFrozenDisable", true);
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENABLE_WEBCORE_NETCUT, data);
    }

    @Override
    protected JSApiResult buildResult(String apiName, JSONObject jsonObject, int webViewId, String callerUrl, IJsSDKCallback callback) {
        JSApiResult result;
        if (null == jsonObject) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "jsonObject empty.");
        }
        // payload
        SGILog.trace("sgs signal:" + jsonObject);
        String type = jsonObject.optString("type", "");
        long timeout;
        try {
            // A missing timeout defaults to 0, as does any exception while reading it.
            timeout = jsonObject.optLong("timeout", 0);
        } catch (Exception e) {
            timeout = 0;
        }
        String notificationTitle = jsonObject.optString("notificationTitle", "");
        if (TextUtils.isEmpty(type)) {
            result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "type empty.");
        } else {
            // The keep-alive manager is called even when updateSignal ignored the signal, such as
            // a type other than START or END, or any signal after END.
            updateSignal(webViewId, type);
            SearchSgsKeepAliveManager.getInstance().onSignal(webViewId, type, timeout, notificationTitle);
            result = new JSApiResult(JSApiResult.JsResultStatus.OK, "success.");
        }
        return result;
    }
}
