/*
 * Bridges calls from web pages to native chat UI: a page invokes a named action, and this plugin
 * either answers it directly or forwards it to the native screen. execute first checks the current
 * webview URL against a host whitelist, then dispatches by action name to a private handler. Most
 * handlers post a WVMessageEvent on the default EventBus. The event carries the event name, the
 * page's raw parameter string, a result listener and the webview. The page gets its answer only
 * when some subscriber calls that listener, which then completes the WindVane callback with
 * success or error. getSpeechSettings answers immediately from a stored preference, and the
 * chat-anywhere actions open or reset a dialog themselves; no state is kept between calls.
 */
package com.aliyun.tongyi.chatcard;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.aliyun.tongyi.browser.jsbridge.IHostFilter;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.utils.WebUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.ShareKeysUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IHostFilter supplies the isWhiteHost check that execute runs before any action is
 * dispatched.
 */
public class TYChatPlugin extends WVApiPlugin implements IHostFilter {
    private static final String TAG = "TYAgentChat";

    // Input Event
    public static final String SET_INPUT_CONTENT = "setInputContent";
    /**
     * These strings are the action names a page passes to execute, and most handlers reuse the
     * same text as the EventBus event name so subscribers can switch on it.
     */
    public static final String GET_INPUT_BOX_ENABLED = "getInputBoxEnabled";
    public static final String SET_INPUT_BOX_ENABLED = "setInputBoxEnabled";
    public static final String SET_INPUT_BOX_HIDDEN = "setInputBoxHidden";

    public static final String SET_NAVIGATION_BAR_HIDDEN = "setNavigationBarHidden";
    public static final String SET_NAV_BAR_BTNS_HIDDEN = "setNavBarBtnsHidden";
    public static final String SET_NAV_BAR_BTN_STATE = "setNavBarBtnState";

    public static final String ENTER_SHARE_MODE = "enterShareMode";
    public static final String EXIT_SHARE_MODE = "exitShareMode";

    public static final String OPEN_VOICE_CHAT = "openVoiceChat";
    public static final String OPEN_TRANSLATE = "openTranslate";
    public static final String OPEN_VIDEO_CHAT = "openVideoChat";
    public static final String SET_STOP_BTN_HIDDEN = "setStopBtnHidden";
    public static final String PLAY_SPEECH = "playSpeech";
    public static final String PAUSE_SPEECH = "pauseSpeech";
    public static final String STOP_SPEECH = "stopSpeech";
    public static final String GET_SPEECH_SETTINGS = "getSpeechSettings";
    public static final String QUOTE_MESSAGE = "quoteMessage";

    public static final String SET_EXT_PANEL_HIDDEN = "setExtPanelHidden";

    public static final String SET_HORIZONTAL_SCROLL_ENABLED = "setHorizontalScrollEnabled";


    /**
     * The two chat-anywhere actions are handled without EventBus, by showing or resetting a dialog
     * on the plugin's own context.
     */
    public static final String START_CHAT_ANYWHERE = "startChatAnywhere";
    public static final String RESET_CHAT_ANYWHERE = "resetChatAnywhere";


    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // The whitelist is checked on every call, so a page that navigates to another host loses
        // access to all actions at once.
        String url = callback.getWebview().getUrl();
        if (!isWhiteHost(url)) {
            // Rejected calls are logged at info level without their params; accepted calls are
            // logged at debug level with the full parameter string.
            TLogger.info("TYAgentChat", "execute: " + action + " targetUrl: " + url);
            return false;
        }
        TLogger.debug("TYAgentChat", "execute: " + action + "\t params:" + params);
        switch (action) {
            case SET_INPUT_CONTENT:
                setInputContent(callback, params);
                break;
            case SET_INPUT_BOX_HIDDEN:
                setInputBoxHidden(callback, params);
                break;
            case SET_NAVIGATION_BAR_HIDDEN:
                setNavigationBarHidden(callback, params);
                break;
            case SET_NAV_BAR_BTN_STATE:
                setNavBarBtnState(callback, params);
                break;
            case ENTER_SHARE_MODE:
                enterShareMode(callback, params);
                break;
            case EXIT_SHARE_MODE:
                exitShareMode(callback, params);
                break;
            case OPEN_VOICE_CHAT:
                openVoiceChat(callback, params);
                break;
            case OPEN_TRANSLATE:
                openTranslate(callback, params);
                break;
            case OPEN_VIDEO_CHAT:
                openVideoChat(callback, params);
                break;
            case SET_INPUT_BOX_ENABLED:
                setInputBoxEnabled(callback, params);
                break;
            case GET_INPUT_BOX_ENABLED:
                getInputBoxEnabled(callback, params);
                break;
            case SET_NAV_BAR_BTNS_HIDDEN:
                setNavBarBtnsHidden(callback, params);
                break;
            case SET_STOP_BTN_HIDDEN:
                setStopBtnHidden(callback, params);
                break;
            case PLAY_SPEECH:
                playSpeech(callback, params);
                break;
            case PAUSE_SPEECH:
                pauseSpeech(callback, params);
                break;
            case STOP_SPEECH:
                stopSpeech(callback, params);
                break;
            case GET_SPEECH_SETTINGS:
                getSpeechSettings(callback, params);
                break;
            case SET_HORIZONTAL_SCROLL_ENABLED:
                setHorizontalScrollEnabled(callback, params);
                break;
            case SET_EXT_PANEL_HIDDEN:
                setExtPanelHidden(callback, params);
                break;
            case START_CHAT_ANYWHERE:
                startChatAnywhere(callback, params);
                break;
            case RESET_CHAT_ANYWHERE:
                resetChatAnywhere(callback, params);
                break;
            // quoteMessage is not dispatched from here
            case QUOTE_MESSAGE:
            default:
                return false;
        }
        // A dispatched action returns true. Results reach the page only through the callback,
        // often later, once a subscriber answers.
        return true;
    }

    @WindVaneInterface
    private void setInputContent(WVCallBackContext callback, String event) {
        // TextUtils.isEmpty is true for both null and "", so a call without params fails
        // synchronously with RET_PARAM_ERR and nothing is posted.
        if (TextUtils.isEmpty(event)) {
            callback.error(WVResult.RET_PARAM_ERR);
        } else {
            // The raw JSON string is forwarded unparsed, so the subscriber decides its format; on
            // failure the listener's message is dropped and the page gets a bare error.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setInputContent", event, (success, errorMsg) -> {
                if (success) {
                    callback.success();
                } else {
                    callback.error();
                }
            }, callback.getWebview()));
        }
    }

    @WindVaneInterface
    private void setInputBoxHidden(WVCallBackContext callback, String event) {
        if (TextUtils.isEmpty(event)) {
            callback.error(WVResult.RET_PARAM_ERR);
        } else {
            // Same pattern as setInputContent: params must be non-empty and are passed through
            // untouched.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setInputBoxHidden", event, (success, errorMsg) -> {
                if (success) {
                    callback.success();
                } else {
                    callback.error();
                }
            }, callback.getWebview()));
        }
    }

    @WindVaneInterface
    private void setNavigationBarHidden(WVCallBackContext callback, String event) {
        if (TextUtils.isEmpty(event)) {
            callback.error(WVResult.RET_PARAM_ERR);
        } else {
            // Only emptiness is validated here; whether the hidden flag in the params is well
            // formed is left to the subscriber.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setNavigationBarHidden", event, (success, errorMsg) -> {
                if (success) {
                    callback.success();
                } else {
                    callback.error();
                }
            }, callback.getWebview()));
        }
    }

    @WindVaneInterface
    private void setNavBarBtnState(WVCallBackContext callback, String event) {
        if (TextUtils.isEmpty(event)) {
            callback.error(WVResult.RET_PARAM_ERR);
        } else {
            // The button and state described in the params are interpreted entirely by the
            // subscriber.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setNavBarBtnState", event, (success, errorMsg) -> {
                if (success) {
                    callback.success();
                } else {
                    callback.error();
                }
            }, callback.getWebview()));
        }
    }

    @WindVaneInterface
    private void enterShareMode(WVCallBackContext callback, String event) {
        if (TextUtils.isEmpty(event)) {
            callback.error(WVResult.RET_PARAM_ERR);
        } else {
            // Like the other guarded setters, the success or failure reported to the page comes
            // solely from the subscriber's listener call.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("enterShareMode", event, (success, errorMsg) -> {
                if (success) {
                    callback.success();
                } else {
                    callback.error();
                }
            }, callback.getWebview()));
        }
    }

    @WindVaneInterface
    private void exitShareMode(WVCallBackContext callback, String event) {
        if (TextUtils.isEmpty(event)) {
            callback.error(WVResult.RET_PARAM_ERR);
        } else {
            // Params must still be non-empty to pass the guard, but the event is posted with an
            // empty payload, so their content never reaches the subscriber.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("exitShareMode", "", (success, errorMsg) -> {
                if (success) {
                    callback.success();
                } else {
                    callback.error();
                }
            }, callback.getWebview()));
        }
    }

    @WindVaneInterface
    private void openVoiceChat(WVCallBackContext callback, String event) {
        // No emptiness guard here: null or empty params are posted as they are, and the subscriber
        // must cope with them.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("openVoiceChat", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error();
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void openVideoChat(WVCallBackContext callback, String event) {
        // Unguarded like openVoiceChat; the params string goes to the subscriber whatever its
        // content.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("openVideoChat", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error();
            }
        }, callback.getWebview()));
    }


    @WindVaneInterface
    private void openTranslate(WVCallBackContext callback, String event) {
        // Unguarded pass-through; the outcome depends only on the subscriber calling the listener.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("openTranslate", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error();
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void setInputBoxEnabled(WVCallBackContext callback, String event) {
        // No guard, so an empty call reaches the subscriber, which decides what a missing enabled
        // flag means.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setInputBoxEnabled", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error();
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void getInputBoxEnabled(WVCallBackContext callback, String event) {
        // Here the listener's second argument is treated as the result payload and passed to
        // callback.success; the other handlers treat that slot as an error message.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("getInputBoxEnabled", event, (success, result) -> {
            if (success) {
                callback.success(result);
            } else {
                callback.error();
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void setNavBarBtnsHidden(WVCallBackContext callback, String event) {
        // From this handler on, failures carry the "HY_PARAM_ERR" code plus the subscriber's
        // message, so the page sees a reason instead of a bare error.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setNavBarBtnsHidden", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error("HY_PARAM_ERR", errorMsg);
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void setStopBtnHidden(WVCallBackContext callback, String event) {
        // Same failure shape as setNavBarBtnsHidden: code "HY_PARAM_ERR" with the subscriber's
        // message.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setStopBtnHidden", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error("HY_PARAM_ERR", errorMsg);
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void playSpeech(WVCallBackContext callback, String event) {
        // The speech handlers post their params unchanged; starting, pausing and stopping playback
        // is entirely up to the subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("playSpeech", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error("HY_PARAM_ERR", errorMsg);
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void pauseSpeech(WVCallBackContext callback, String event) {
        // Unguarded; a pause with empty params still reaches the subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("pauseSpeech", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error("HY_PARAM_ERR", errorMsg);
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void stopSpeech(WVCallBackContext callback, String event) {
        // Unguarded; a failure is reported with the subscriber's message under "HY_PARAM_ERR".
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("stopSpeech", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error("HY_PARAM_ERR", errorMsg);
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void getSpeechSettings(WVCallBackContext callback, String event) {
        try {
            String voicePlayType = ShareKeysUtils.INSTANCE.getVoicePlayType();
            JSONObject jsonObject = new JSONObject();
            // The reply has the shape {"value": type}. With org.json, putting a null value removes
            // the key, so a null play type yields "{}".
            jsonObject.put("value", voicePlayType);
            callback.success(jsonObject.toString());
        } catch (JSONException e) {
            callback.error(e.toString());
        }
    }

    @WindVaneInterface
    private void setHorizontalScrollEnabled(WVCallBackContext callback, String event) {
        // The params are passed through unchanged, and the subscriber applies the scroll setting
        // to its own view.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setHorizontalScrollEnabled", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error("HY_PARAM_ERR", errorMsg);
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    private void setExtPanelHidden(WVCallBackContext callback, String event) {
        // Same pass-through pattern; the subscriber alone decides how the params hide or show the
        // panel.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setExtPanelHidden", event, (success, errorMsg) -> {
            if (success) {
                callback.success();
            } else {
                callback.error("HY_PARAM_ERR", errorMsg);
            }
        }, callback.getWebview()));
    }


    @WindVaneInterface
    private void startChatAnywhere(WVCallBackContext callback, String event) {
        // Works only when the plugin's context is a FragmentActivity; any other context returns
        // RET_PARAM_ERR even when the params are valid.
        if (getContext() instanceof FragmentActivity) {
            String url;
            try {
                // fastjson returns null for null input, which the ternary maps to a null url.
                // Malformed JSON throws and is turned into RET_PARAM_ERR just below.
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(event);
                url = obj == null ? null : obj.getString("url");
            } catch (Exception e) {
                callback.error(WVResult.RET_PARAM_ERR);
                return;
            }
            // A missing or blank url is rejected. For example, '{"url":""}' parses without error
            // but ends here with RET_PARAM_ERR.
            if (TextUtils.isEmpty(url)) {
                callback.error(WVResult.RET_PARAM_ERR);
                return;
            }
            // The dialog is shown with fixed arguments, and success is reported as soon as show
            // returns, not when the dialog is dismissed.
            TYChatAnywhereDialog.show(getContext(), url, "dark", false, 0.7f);
            callback.success();
            return;
        }
        callback.error(WVResult.RET_PARAM_ERR);
    }

    @WindVaneInterface
    private void resetChatAnywhere(WVCallBackContext callback, String event) {
        if (getContext() instanceof FragmentActivity) {
            // Reset needs the same FragmentActivity context as startChatAnywhere; it ignores its
            // params and succeeds once reset returns.
            TYChatAnywhereDialog.reset(getContext());
            callback.success();
            return;
        }
        callback.error(WVResult.RET_PARAM_ERR);
    }

    @WindVaneInterface
    private void quoteMessage(WVCallBackContext callback, String event) {
        try {
            if (TextUtils.isEmpty(event)) {
                callback.error(WVResult.RET_PARAM_ERR);
                return;
            }
            // If event is valid JSON but not an object, for example "null", parseObject yields
            // null and the getString call throws. The catch-all below turns that into
            // HY_PARAM_ERR.
            String content = JSON.parseObject(event).getString("content");
            if (TextUtils.isEmpty(content)) {
                callback.error(WVResult.RET_PARAM_ERR);
                return;
            }
            // Only the extracted content string is posted, under the event name "setQuoteMessage"
            // rather than the action name. For example, '{"content":"hi"}' posts "hi".
            org.greenrobot.eventbus.EventBus.getDefault().post(new WVMessageEvent("setQuoteMessage", content, (success, errorMsg) -> {
                if (success) {
                    callback.success();
                } else {
                    callback.error("HY_PARAM_ERR", errorMsg);
                }
            }, callback.getWebview()));
        } catch (Exception e) {
            // Parse failures here report "HY_PARAM_ERR" with the exception text, unlike
            // startChatAnywhere, which answers RET_PARAM_ERR with no message.
            callback.error("HY_PARAM_ERR", e.getLocalizedMessage());
        }
    }

    @Override
    public boolean isWhiteHost(String targetUrl) {
        // The decision is made entirely in WebUtils; execute relies on it as the only gate before
        // any handler runs.
        return WebUtils.isWhiteHost(targetUrl);
    }
}
