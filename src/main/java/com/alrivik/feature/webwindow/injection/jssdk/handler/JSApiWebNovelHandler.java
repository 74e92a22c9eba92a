/*
 * Lets web novel pages turn volume-key page scrolling on or off for a web window and set the
 * background colour of its core view. Each handler finds the target window through MsgDispatcher:
 * by ID when windowId is positive, and the current window otherwise. The window then arrives in a
 * ValueCallback, which flips the action interceptor's volumeScrollPageEnabled flag or sets the
 * background. The page is answered OK right after the message is sent, without waiting for the
 * window to be found. Permission checks go to JsSdkManager, and only the background-colour call
 * asks for the main thread.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

public class JSApiWebNovelHandler implements IJsSdkHandler {

    public static final String JS_API_NOVEL_REGISTER_VOLUME_PAGE_LISTENER = "webNovel.registerVolumeScrollPageListener";
    public static final String JS_API_NOVEL_UNREGISTER_VOLUME_PAGE_LISTENER = "webNovel.unregisterVolumeScrollPageListener";
    public static final String JS_API_NOVEL_SET_COMPASSVIEW_BG_COLOR = "webNovel.setCompassThemeBgColor";


    /**
     * theme_bg_color goes through Color.parseColor, which accepts values such as "#FF0000" or
     * "#80FF0000". A value it rejects throws, the exception is swallowed, and nothing changes.
     */
    private void handleSetCompassBgColor(JSONObject msgJson, int windowId, IJsSDKCallback callback){
        String themeBgColor = msgJson.optString("theme_bg_color");
        if(!TextUtils.isEmpty(themeBgColor)){
            try {
                final int finalThemeBgColor = Color.parseColor(themeBgColor);
                // A positive windowId is passed as the first int argument to look up that window.
                // Zero or a negative ID falls back to the current window.
                if(windowId>0){
                    MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_GET_WEBWINDOW_BY_ID, windowId, 0, (ValueCallback<WebWindow>) window->{
                        setWebViewBackgroundColor(finalThemeBgColor, window);
                    });
                }
                else {
                    // This callback makes the same null checks as setWebViewBackgroundColor.
                    MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_GET_CURRENT_WEBWINDOW, new ValueCallback<WebWindow>() {
                        @Override
                        public void onReceiveValue(WebWindow window) {
                            if(window!=null && window.getWebView()!=null)
                            {
                                window.getWebView().setCoreViewBackgroundColor(finalThemeBgColor);
                            }
                        }
                    });
                }
            }
            catch (Exception e){
            }
        }

        // The result is OK in every case: an empty or missing colour, an unparsable colour, or a
        // window that was never found.
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK,""));
    }

    /**
     * Does nothing when the window or its web view is null.
     */
    private static void setWebViewBackgroundColor(int finalThemeBgColor, WebWindow window) {
        if (window != null && window.getWebView() != null) {
            window.getWebView().setCoreViewBackgroundColor(finalThemeBgColor);
        }
    }

    /**
     * Only the window is null-checked; the result of getActionInterceptor is used as is.
     */
    private static void disableVolumeScroll(WebWindow window) {
        if (window != null) {
            window.getActionInterceptor().volumeScrollPageEnabled = false;
        }
    }

    private static void enableVolumeScroll(WebWindow window) {
        if (window != null) {
            window.getActionInterceptor().volumeScrollPageEnabled = true;
        }
    }

    /**
     * msgJson is not read. Only the window's volume-scroll flag is cleared.
     */
    private void handleUnregisterVolumePageListener(JSONObject msgJson, int windowId, IJsSDKCallback callback){
        if(windowId>0){
            MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_GET_WEBWINDOW_BY_ID, windowId, 0, (ValueCallback<WebWindow>) window->disableVolumeScroll(window));
        }
        else {
            MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_GET_CURRENT_WEBWINDOW, new ValueCallback<WebWindow>() {
                @Override
                public void onReceiveValue(WebWindow window) {
                    if (window != null) {
                        window.getActionInterceptor().volumeScrollPageEnabled = false;
                    }
                }
            });


        }

        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK,""));
    }

    /**
     * Only the volumeScrollPageEnabled flag is set; nothing from the page is stored as a listener.
     */
    private void handleRegisterVolumePageListener(JSONObject msgJson, int windowId, IJsSDKCallback callback){
        if(windowId>0){
            MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_GET_WEBWINDOW_BY_ID, windowId, 0, (ValueCallback<WebWindow>) window->enableVolumeScroll(window));
        }
        else {
            MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_GET_CURRENT_WEBWINDOW, new ValueCallback<WebWindow>() {
                @Override
                public void onReceiveValue(WebWindow window) {
                    if (window != null) {
                        window.getActionInterceptor().volumeScrollPageEnabled = true;
                    }
                }
            });

        }

        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK,""));
    }

    @Override
    public boolean checkAuth(String jsChannelApi, String host, String originUrl) {
        return JsSdkManager.getInstance().checkAuth(jsChannelApi, host, originUrl);
    }

    @Override
    public String execute(String jsChannelApi, JSONObject msgJson, int windowId, String host,IJsSDKCallback callback) {
        // Names are matched ignoring case, while shouldInvokeInMainThread compares them
        // case-sensitively. A differently cased background-colour name is therefore handled here
        // but is not flagged for the main thread.
        if(StringUtils.equalsIgnoreCase(jsChannelApi, JS_API_NOVEL_REGISTER_VOLUME_PAGE_LISTENER)){
            handleRegisterVolumePageListener(msgJson, windowId, callback);
        }
        else if(StringUtils.equalsIgnoreCase(jsChannelApi, JS_API_NOVEL_UNREGISTER_VOLUME_PAGE_LISTENER)){
            handleUnregisterVolumePageListener(msgJson, windowId, callback);
        }
        else if(StringUtils.equalsIgnoreCase(jsChannelApi, JS_API_NOVEL_SET_COMPASSVIEW_BG_COLOR)){
            handleSetCompassBgColor(msgJson, windowId, callback);
        }
        // An unrecognised name gets no callback, and "" is returned on every path.
        return "";
    }

    @Override
    public boolean shouldInvokeInMainThread(String jsChannelApi) {
        // true only for the exact background-colour API name, the one call here that changes a web
        // view.
        if(JS_API_NOVEL_SET_COMPASSVIEW_BG_COLOR.equals(jsChannelApi)){
            return true;
        }
        return false;
    }
}
