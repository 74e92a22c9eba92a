/*
 * JS bridge plugin that exposes the AI note actions sendMessage, getInputData and clearInputData
 * to web pages. execute first checks the calling page's URL against the JS API whitelist from
 * WhiteListCenterImpl; pages outside it are logged and refused. Allowed actions are routed to
 * their handler singletons along with the plugin context, its web view and the raw params, while
 * unknown actions return false. Both methods are handed to $surgeonFlag when InstrumentAPI reports
 * their id as supported.
 */
package com.aliyun.tongyi.browser.plugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.browser.IHostFilter;
import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.aliyun.tongyi.browser.handler.internal.aiNote.ClearInputData;
import com.aliyun.tongyi.browser.handler.internal.aiNote.GetInputData;
import com.aliyun.tongyi.browser.handler.internal.aiNote.SendMessage;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TYAINotePlugin extends WVApiPlugin implements IHostFilter {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "TYAINotePlugin";

    public static final String SEND_MESSAGE = "sendMessage";

    public static final String GET_INPUT_DATA = "getInputData";

    public static final String CLEAR_INPUT_DATA = "clearInputData";

    static {
        ReportUtil.addClassCallTime(417914327);
        ReportUtil.addClassCallTime(624038839);
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        // The URL is read from the callback's web view at call time, so the check applies to the
        // page currently loaded there.
        String targetUrl = callback.getWebview().getUrl();
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            // Returning false reports the action as unhandled, so none of the note handlers runs
            // for this page.
            return false;
        }

        TLogger.debug(TAG, "execute: " + action + "\t params:" + params);

        Context context = getContext();
        IWVWebView webView = mWebView;
        // Each recognized action returns true once its handler has been called; the handler
        // receives the callback to answer the page with.
        switch (action) {
            case SEND_MESSAGE:
                SendMessage.INSTANCE.handler(context, webView, params, callback);
                return true;
            case GET_INPUT_DATA:
                GetInputData.INSTANCE.handler(context, webView, params, callback);
                return true;
            case CLEAR_INPUT_DATA:
                ClearInputData.INSTANCE.handler(context, webView, params, callback);
                return true;
            default:
                break;

        }

        return false;
    }

    /**
     * 是否是业务白名单内的host，只有在业务白名单中的url才允许调起相关方法
     */
    @Override
    public boolean isWhiteHost(@NonNull String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, url});
        }
        // Consults the JS API whitelist only, not the router or QR code lists.
        return WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(url);
    }
}
