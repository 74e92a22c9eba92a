/*
 * Handles three WindVane JavaScript bridge actions from web pages whose URL passes the host
 * filter, turning each one into a WVMessageEvent posted on the default EventBus. execute first
 * checks the calling web view's current URL, then dispatches by action name to one of three
 * private handlers. Each handler wraps the WindVane callback in a lambda, so whichever subscriber
 * handles the event can later report success or failure back to the page. The plugin itself keeps
 * no state between calls.
 */
package com.aliyun.tongyi.chatcard;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WindVaneInterface;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.browser.jsbridge.IHostFilter;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.utils.WebUtils;
import com.aliyun.tongyi.kit.utils.TLogger;

import org.greenrobot.eventbus.EventBus;

public class TYAINotePlugin extends WVApiPlugin implements IHostFilter {
    private static final String TAG = "TYAINotePlugin";
    public static final String GET_INPUT_DATA = "getInputData";
    public static final String CLEAR_INPUT_DATA = "clearInputData";
    public static final String SEND_MESSAGE = "sendMessage";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        String targetUrl = wvCallBackContext.getWebview().getUrl();
        // A rejected page gets no dispatch at all: returning false leaves the action unhandled,
        // and the refusal is only logged with the action and URL.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }

        TLogger.debug(TAG, "execute: " + action + "\t params:" + params);
        switch (action) {
            case GET_INPUT_DATA:
                getInputContent(wvCallBackContext, params);
                return true;
            case CLEAR_INPUT_DATA:
                clearInputContent(wvCallBackContext, params);
                return true;
            case SEND_MESSAGE:
                sendMessage(wvCallBackContext, params);
                return true;
        }
        // Any action name other than the three constants ends up here and is left unhandled.
        return false;
    }

    @WindVaneInterface
    private void getInputContent(WVCallBackContext callbackContext, String params) {
        // Only this handler passes the subscriber's result through to the page; the clear and send
        // handlers report success with no payload.
        WVMessageEvent event = new WVMessageEvent(GET_INPUT_DATA, params, (success, result) -> {
            if (success) {
                callbackContext.success(result);
            } else {
                callbackContext.error();
            }
        }, callbackContext.getWebview());
        EventBus.getDefault().post(event);
    }

    @WindVaneInterface
    private void clearInputContent(WVCallBackContext callbackContext, String params) {
        WVMessageEvent event = new WVMessageEvent(CLEAR_INPUT_DATA, params, (success, result) -> {
            if (success) {
                callbackContext.success();
            } else {
                callbackContext.error();
            }
        }, callbackContext.getWebview());
        EventBus.getDefault().post(event);
    }

    @WindVaneInterface
    private void sendMessage(WVCallBackContext callbackContext, String params) {
        // The event name here is the literal sendNoteMessage, not SEND_MESSAGE, so subscribers
        // must match on that string to receive page send requests.
        WVMessageEvent event = new WVMessageEvent("sendNoteMessage", params, (success, result) -> {
            if (success) {
                callbackContext.success();
            } else {
                callbackContext.error();
            }
        }, callbackContext.getWebview());
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean isWhiteHost(@NonNull String targetUrl) {
        return WebUtils.isWhiteHost(targetUrl);
    }
}
