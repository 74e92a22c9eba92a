/*
 * Exposes six app features to web pages through the WindVane bridge: a native modal dialog,
 * network status, installed-app checks, calendar add and remove, and a busy-page signal. execute
 * first rejects any page whose URL fails WebUtils.isWhiteHost, then dispatches on the action name.
 * Dialog, network and app answers are built here and returned through the WVCallBackContext, while
 * calendar and busy-page actions are posted on the default EventBus as WVMessageEvent objects
 * carrying the webview. Calendar results reach the page only when a subscriber invokes the
 * MessageCallback packed into the event.
 */
package com.aliyun.tongyi.browser;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.browser.jsbridge.IHostFilter;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.utils.WebUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.login.LoginUtil;
import com.aliyun.tongyi.utils.NetworkStateManager;
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class TongYiPlugin extends WVApiPlugin implements IHostFilter {
    private static final String TAG = "TongYiPlugin";

    private static final String SHOW_MODAL = "showModal";
    private static final String GET_NETWORK_STATUS = "getNetworkStatus";
    private static final String HAS_APPS_INSTALL = "hasAppsInstall";
    private static final String ADD_CALENDAR = "addCalendar";
    private static final String REMOVE_CALENDAR = "removeCalendar";
    private static final String SHOW_ERROR_PAGE = "showErrorPage";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Params are logged before the host check, so rejected calls are logged too.
        TLogger.debug(TAG, "execute: " + action + " params: " + params);
        String targetUrl = callback.getWebview().getUrl();
        // A false return from a non-white-listed page makes the bridge treat the call as
        // unhandled; no error is sent to the callback here.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }
        // An unknown action returns false, which means the call is not handled.
        switch (action) {
            case SHOW_MODAL:
                showModal(callback, params);
                break;
            case GET_NETWORK_STATUS:
                getNetworkStatus(callback);
                break;
            case HAS_APPS_INSTALL:
                hasAppsInstall(callback, params);
                break;
            case ADD_CALENDAR:
                addCalendar(callback, params);
                break;
            case REMOVE_CALENDAR:
                removeCalendar(callback, params);
                break;
            case SHOW_ERROR_PAGE:
                // The event carries an empty data string and the calling webview; success is
                // answered at once, without waiting for any subscriber.
                EventBus.getDefault().post(new WVMessageEvent("event_show_busy_page", "", callback.getWebview()));
                callback.success();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean isWhiteHost(String url) {
        return WebUtils.isWhiteHost(url);
    }

    @WindVaneInterface
    private void showModal(WVCallBackContext callback, String params) {
        try {
            // Showing a DialogFragment needs a FragmentActivity; any other context answers
            // HY_FAILED.
            if (mContext instanceof FragmentActivity) {
                JSONObject jsonObject = JSON.parseObject(params);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                JSONArray actionButtons = jsonObject.getJSONArray("actionButtons");
                // At least one button object is required; a missing, empty or null-first array
                // answers RET_PARAM_ERR before any dialog is built.
                if (actionButtons == null || actionButtons.size() == 0 || actionButtons.get(0) == null) {
                    callback.error(WVResult.RET_PARAM_ERR);
                    return;
                }
                // Each entry is cast to JSONObject, so a non-object entry throws and ends in
                // HY_FAILED through the outer catch.
                String buttonLTitle = ((JSONObject) actionButtons.get(0)).getString("title");
                String buttonLStyle = ((JSONObject) actionButtons.get(0)).getString("style");
                String buttonRTitle;
                String buttonRStyle;
                // The right button is read only when the array has exactly two entries; with one
                // or three its title and style are empty, e.g. [{"title":"OK"}] gives right title
                // "" and style "".
                if (actionButtons.size() == 2 && actionButtons.get(1) != null) {
                    buttonRTitle = ((JSONObject) actionButtons.get(1)).getString("title");
                    buttonRStyle = ((JSONObject) actionButtons.get(1)).getString("style");
                } else {
                    buttonRTitle = "";
                    buttonRStyle = "";
                }
                // The middle button title is passed as an empty string, and the listener answers
                // the page only from the left or right button.
                TYGeneralCommonDialog dialog = TYGeneralCommonDialog.Instance.create(
                        (FragmentActivity) mContext, title, TYGeneralCommonDialog.ContentViewType.TEXT.ordinal(), content, buttonLTitle, "", buttonRTitle, new TYGeneralCommonDialog.DialogListener() {
                            @Override
                            public void buttonLClick() {
                                super.buttonLClick();
                                try {
                                    WVResult wvResult = new WVResult();
                                    org.json.JSONObject success = new org.json.JSONObject();
                                    // The page learns which button was pressed from btnIndex: 0
                                    // for left, 1 for right.
                                    success.put("btnIndex", 0);
                                    wvResult.setData(success);
                                    callback.success(wvResult);
                                } catch (JSONException e) {
                                    callback.error("HY_FAILED");
                                }
                            }

                            @Override
                            public void buttonMClick() {
                                // No result is sent to the page for the middle button.
                                super.buttonMClick();
                            }

                            @Override
                            public void buttonRClick() {
                                super.buttonRClick();
                                try {
                                    WVResult wvResult = new WVResult();
                                    org.json.JSONObject success = new org.json.JSONObject();
                                    success.put("btnIndex", 1);
                                    wvResult.setData(success);
                                    callback.success(wvResult);
                                } catch (JSONException e) {
                                    callback.error("HY_FAILED");
                                }
                            }
                        });
                dialog.setTitleAlign(Gravity.CENTER);
                // The style strings from params go through mappingButtonStyle to pick each button
                // background; an empty right style is passed the same way.
                dialog.setBtnLTextBackGroundResource(dialog.mappingButtonStyle(buttonLStyle));
                dialog.setBtnRTextBackGroundResource(dialog.mappingButtonStyle(buttonRStyle));
                // showNow commits the fragment synchronously under the tag qwen_plugin_dialog.
                dialog.showNow(((FragmentActivity) mContext).getSupportFragmentManager(), "qwen_plugin_dialog");
            } else {
                callback.error("HY_FAILED");
            }
        } catch (Exception e) {
            // Parse errors and any failure while building or showing the dialog end here as
            // HY_FAILED.
            callback.error("HY_FAILED");
        }
    }

    @WindVaneInterface
    private void getNetworkStatus(WVCallBackContext callback) {
        try {
            // The state string is passed through unchanged as networkType.
            String networkStateV2 = NetworkStateManager.getNetworkStateV2(getContext(), null);
            WVResult result = new WVResult();
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("networkType", networkStateV2);
            // Only the exact string "none" means disconnected; any other value, null included,
            // reports isConnected true, e.g. "none" gives
            // {"networkType":"none","isConnected":false}.
            if (Objects.equals("none", networkStateV2)) {
                jsonObject.put("isConnected", false);
            } else {
                jsonObject.put("isConnected", true);
            }
            result.setData(jsonObject);
            callback.success(result);
        } catch (Exception e) {
            // 回调失败信息
            callback.error("HY_FAILED");
        }
    }

    @WindVaneInterface
    private void hasAppsInstall(WVCallBackContext callback, String params) {
        try {
            // Expects params like {"appList":["a","b"]}; the reply maps each name to its install
            // flag, e.g. {"a":true,"b":false}.
            JSONObject jsonObject = JSON.parseObject(params);
            JSONArray appList = jsonObject.getJSONArray("appList");
            // A missing or empty appList answers HY_PARAM_ERR without checking any app.
            if (appList == null || appList.size() == 0) {
                callback.error("HY_PARAM_ERR");
                return;
            }
            WVResult result = new WVResult();
            org.json.JSONObject appListWVResult = new org.json.JSONObject();
            for (Object appName : appList) {
                // Non-string entries are skipped without error, and a repeated name writes the
                // same key, so it appears once in the reply.
                if (appName instanceof String) {
                    String myAppName = (String) appName;
                    boolean isAppInstall = LoginUtil.isAppInstall(getContext(), myAppName);
                    appListWVResult.put(myAppName, isAppInstall);
                }
            }
            result.setData(appListWVResult);
            callback.success(result);
        } catch (Exception e) {
            // 回调失败信息
            callback.error("HY_FAILED");
        }
    }

    @WindVaneInterface
    public void addCalendar(WVCallBackContext callback, String params) {
        // Nothing is answered here; the page's callback fires only when a subscriber calls the
        // MessageCallback, success mapping to callback.success and failure to callback.error with
        // the same message.
        EventBus.getDefault().post(new WVMessageEvent("jsb_calendar_add", params, (success, message) -> {
            if (success) {
                callback.success(message);
            } else {
                callback.error(message);
            }
        }, callback.getWebview()));
    }

    @WindVaneInterface
    public void removeCalendar(WVCallBackContext callback, String params) {
        // Same flow as addCalendar under the jsb_calendar_remove type; params are forwarded as the
        // raw string for the subscriber to parse.
        EventBus.getDefault().post(new WVMessageEvent("jsb_calendar_remove", params, (success, message) -> {
            if (success) {
                callback.success(message);
            } else {
                callback.error(message);
            }
        }, callback.getWebview()));
    }
}
