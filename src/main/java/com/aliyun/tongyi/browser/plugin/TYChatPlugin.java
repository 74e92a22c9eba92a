/*
 * Receives chat-page JavaScript bridge calls from WindVane and routes each action name to a
 * handler. execute first checks the calling page's URL against the shared JS API whitelist and
 * answers false if it is not listed. Otherwise it passes the plugin's context, its web view, the
 * raw params string and the callback context to the singleton handler for that action. The ext
 * panel action is the exception: it is posted as a WVMessageEvent on the EventBus, and the
 * receiver answers later through a callback that respond turns into a success or an HY_PARAM_ERR
 * error.
 */
package com.aliyun.tongyi.browser.plugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.webview.IWVWebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.aliyun.tongyi.browser.IHostFilter;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.aliyun.tongyi.browser.handler.biz.chat.EnterShareMode;
import com.aliyun.tongyi.browser.handler.biz.chat.ExitShareMode;
import com.aliyun.tongyi.browser.handler.biz.chat.GetInputBoxEnabled;
import com.aliyun.tongyi.browser.handler.biz.chat.GetSpeechSettings;
import com.aliyun.tongyi.browser.handler.biz.chat.OpenMessageDetail;
import com.aliyun.tongyi.browser.handler.biz.chat.OpenTranslate;
import com.aliyun.tongyi.browser.handler.biz.chat.OpenVideoChat;
import com.aliyun.tongyi.browser.handler.biz.chat.OpenVoiceChat;
import com.aliyun.tongyi.browser.handler.biz.chat.PauseSpeech;
import com.aliyun.tongyi.browser.handler.biz.chat.PlaySpeech;
import com.aliyun.tongyi.browser.handler.biz.chat.ResetChatAnywhere;
import com.aliyun.tongyi.browser.handler.biz.chat.SetInputBoxEnabled;
import com.aliyun.tongyi.browser.handler.biz.chat.SetInputBoxHidden;
import com.aliyun.tongyi.browser.handler.biz.chat.SetInputContent;
import com.aliyun.tongyi.browser.handler.biz.chat.SetNavBarBtnState;
import com.aliyun.tongyi.browser.handler.biz.chat.SetNavBarBtnsHidden;
import com.aliyun.tongyi.browser.handler.biz.chat.SetNavigationBarHidden;
import com.aliyun.tongyi.browser.handler.biz.chat.SetStopBtnHidden;
import com.aliyun.tongyi.browser.handler.biz.chat.StartChatAnywhere;
import com.aliyun.tongyi.browser.handler.biz.chat.StopSpeech;
import com.aliyun.tongyi.browser.handler.biz.util.SetMainTabHorizontalScrollEnabled;
import com.aliyun.tongyi.kit.utils.TLogger;

import org.greenrobot.eventbus.EventBus;

public class TYChatPlugin extends WVApiPlugin implements IHostFilter {

    /**
     * The action names are public, so code outside this class can use the same strings; each must
     * match the name the page sends and one case label in execute.
     */
    public static final String ENTER_SHARE_MODE = "enterShareMode";
    public static final String EXIT_SHARE_MODE = "exitShareMode";

    /**
     * Of all the actions, this is the only name that is also used as the event name posted on the
     * EventBus.
     */
    public static final String SET_EXT_PANEL_HIDDEN = "setExtPanelHidden";
    public static final String SET_NAVIGATION_BAR_HIDDEN = "setNavigationBarHidden";
    public static final String SET_NAV_BAR_BTNS_HIDDEN = "setNavBarBtnsHidden";
    public static final String SET_NAV_BAR_BTN_STATE = "setNavBarBtnState";
    public static final String SET_INPUT_CONTENT = "setInputContent";
    public static final String GET_INPUT_BOX_ENABLED = "getInputBoxEnabled";
    public static final String SET_INPUT_BOX_ENABLED = "setInputBoxEnabled";
    public static final String SET_INPUT_BOX_HIDDEN = "setInputBoxHidden";
    public static final String START_CHAT_ANYWHERE = "startChatAnywhere";
    public static final String RESET_CHAT_ANYWHERE = "resetChatAnywhere";
    public static final String GET_SPEECH_SETTINGS = "getSpeechSettings";
    public static final String SET_HORIZONTAL_SCROLL_ENABLED = "setHorizontalScrollEnabled";

    public static final String OPEN_MESSAGE_DETAIL = "openMessageDetail";
    public static final String OPEN_VOICE_CHAT = "openVoiceChat";
    public static final String OPEN_VIDEO_CHAT = "openVideoChat";
    public static final String OPEN_TRANSLATE = "openTranslate";
    public static final String SET_STOP_BTN_HIDDEN = "setStopBtnHidden";

    public static final String PLAY_SPEECH = "playSpeech";
    public static final String PAUSE_SPEECH = "pauseSpeech";
    public static final String STOP_SPEECH = "stopSpeech";

    /**
     * Log tag used by both log lines in execute.
     */
    private static final String AGENT_CHAT_TAG = "TYAgentChat";

    @WindVaneInterface
    private void setExtPanelHidden(WVCallBackContext wvCallBackContext, String params) {
        // The request is posted rather than handled here, so the answer arrives asynchronously.
        // The lambda keeps wvCallBackContext until whoever handles the event calls it with a
        // success flag and a message. The event carries the web view taken from the callback
        // context, not mWebView.
        EventBus.f().q(new WVMessageEvent(SET_EXT_PANEL_HIDDEN, params, (b, s) -> respond(wvCallBackContext, b, s), wvCallBackContext.getWebview()));
    }

    /**
     * Maps the event result onto the bridge callback. True sends a plain success with no payload,
     * and false sends the fixed HY_PARAM_ERR code with the message, so the page sees the message
     * only on failure.
     */
    private static void respond(WVCallBackContext context, boolean result, String message) {
        if (result) {
            context.success();
        } else {
            context.error("HY_PARAM_ERR", message);
        }
    }

    /**
     * Marks this method as needing API level 26 or higher, so lint expects callers on older levels
     * to guard it.
     */
    @RequiresApi(api = 26)
    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // The whitelist check runs before any handler, so a page whose URL is not in the JS API
        // whitelist reaches no action at all.
        String targetUrl = wvCallBackContext.getWebview().getUrl();
        if (!isWhiteHost(targetUrl)) {
            // Rejections are logged at info level together with the URL, while accepted calls are
            // logged at debug level with their params just below.
            TLogger.info(AGENT_CHAT_TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }

        TLogger.debug(AGENT_CHAT_TAG, "execute: " + action + "\t params:" + params);

        // Handlers receive the plugin's own context and mWebView from the WVApiPlugin base, not
        // the web view held by the callback context.
        Context context = getContext();
        IWVWebView webView = mWebView;

        // Each case forwards the unparsed params string, and the handler parses it and answers
        // through wvCallBackContext. Returning true afterwards only means the action was accepted
        // for dispatch, not that it succeeded.
        switch (action) {
            case PLAY_SPEECH:
                PlaySpeech.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case PAUSE_SPEECH:
                PauseSpeech.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case STOP_SPEECH:
                StopSpeech.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SET_HORIZONTAL_SCROLL_ENABLED:
                SetMainTabHorizontalScrollEnabled.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case ENTER_SHARE_MODE:
                EnterShareMode.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case EXIT_SHARE_MODE:
                ExitShareMode.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            // This is the only action served by a method of this class rather than by a handler
            // singleton.
            case SET_EXT_PANEL_HIDDEN:
                setExtPanelHidden(wvCallBackContext, params);
                break;
            case SET_NAVIGATION_BAR_HIDDEN:
                SetNavigationBarHidden.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SET_NAV_BAR_BTN_STATE:
                SetNavBarBtnState.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SET_NAV_BAR_BTNS_HIDDEN:
                SetNavBarBtnsHidden.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SET_INPUT_CONTENT:
                SetInputContent.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case GET_INPUT_BOX_ENABLED:
                GetInputBoxEnabled.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SET_INPUT_BOX_ENABLED:
                SetInputBoxEnabled.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SET_INPUT_BOX_HIDDEN:
                SetInputBoxHidden.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case START_CHAT_ANYWHERE:
                StartChatAnywhere.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case RESET_CHAT_ANYWHERE:
                ResetChatAnywhere.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case GET_SPEECH_SETTINGS:
                GetSpeechSettings.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case OPEN_TRANSLATE:
                OpenTranslate.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case OPEN_MESSAGE_DETAIL:
                OpenMessageDetail.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case OPEN_VOICE_CHAT:
                OpenVoiceChat.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case OPEN_VIDEO_CHAT:
                OpenVideoChat.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            case SET_STOP_BTN_HIDDEN:
                SetStopBtnHidden.INSTANCE.handler(context, webView, params, wvCallBackContext);
                break;
            // Unknown action names are not handled here; false lets the bridge report them.
            default:
                return false;
        }

        return true;
    }

    /**
     * Delegates to the same whitelist check that TongYiPlugin uses, so both plugins gate calls on
     * one list.
     */
    @Override
    public boolean isWhiteHost(@NonNull String targetUrl) {
        return WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(targetUrl);
    }
}
