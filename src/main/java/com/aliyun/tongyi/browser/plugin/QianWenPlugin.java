/*
 * Serves as a WindVane JS bridge plugin that takes action calls from a web page and answers them
 * through the page's callback. The container calls execute. It first checks the calling page's URL
 * with isWhiteHost, then switches on the action name. Most actions go to a handler singleton as
 * handler(context, webView, params, callback); network status, key-value storage, keyboard hiding
 * and permission checks and requests are handled by methods in this class. Every method first
 * reads the shared static $surgeonFlag, and if InstrumentAPI reports support for that method's id,
 * the call goes to surgeon$dispatch and the local body is skipped.
 */
package com.aliyun.tongyi.browser.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.webview.IWVWebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.browser.IHostFilter;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.WhiteListCenterImpl;
import com.aliyun.tongyi.browser.handler.biz.alter.ShowAppScoreAlert;
import com.aliyun.tongyi.browser.handler.biz.audio.NuiSupportProjection;
import com.aliyun.tongyi.browser.handler.biz.audio.StartRecording;
import com.aliyun.tongyi.browser.handler.biz.audio.StopRecording;
import com.aliyun.tongyi.browser.handler.biz.chat.ClearChatContext;
import com.aliyun.tongyi.browser.handler.biz.chat.GetAgentDraft;
import com.aliyun.tongyi.browser.handler.biz.chat.GetBatchAgentDraft;
import com.aliyun.tongyi.browser.handler.biz.chat.GetCurrentMessage;
import com.aliyun.tongyi.browser.handler.biz.chat.GetSharingChatData;
import com.aliyun.tongyi.browser.handler.biz.chat.NuiInit;
import com.aliyun.tongyi.browser.handler.biz.chat.NuiRelease;
import com.aliyun.tongyi.browser.handler.biz.chat.NuiShowFloatingDialog;
import com.aliyun.tongyi.browser.handler.biz.chat.NuiStopDialog;
import com.aliyun.tongyi.browser.handler.biz.chat.RenderCompleteHandler;
import com.aliyun.tongyi.browser.handler.biz.chat.SetAgentDraft;
import com.aliyun.tongyi.browser.handler.biz.device.CheckSystemPermission;
import com.aliyun.tongyi.browser.handler.biz.device.QueryDeviceParams;
import com.aliyun.tongyi.browser.handler.biz.device.SetInterfaceOrientation;
import com.aliyun.tongyi.browser.handler.biz.device.SetScreenAlwaysOn;
import com.aliyun.tongyi.browser.handler.biz.device.Vibrate;
import com.aliyun.tongyi.browser.handler.biz.media.CancelVideoDownload;
import com.aliyun.tongyi.browser.handler.biz.media.DownloadVideoToLibrary;
import com.aliyun.tongyi.browser.handler.biz.media.GetVideoDownloadProgress;
import com.aliyun.tongyi.browser.handler.biz.media.OpenCamera;
import com.aliyun.tongyi.browser.handler.biz.media.OpenImagePicker;
import com.aliyun.tongyi.browser.handler.biz.media.OpenMultiPhotosLibrary;
import com.aliyun.tongyi.browser.handler.biz.media.OpenPhotoLibrary;
import com.aliyun.tongyi.browser.handler.biz.media.PreviewImage;
import com.aliyun.tongyi.browser.handler.biz.media.SavePhotoToLibrary;
import com.aliyun.tongyi.browser.handler.biz.navigate.BackToPage;
import com.aliyun.tongyi.browser.handler.biz.navigate.Close;
import com.aliyun.tongyi.browser.handler.biz.navigate.OpenExternalUrl;
import com.aliyun.tongyi.browser.handler.biz.navigate.OpenHalfWindow;
import com.aliyun.tongyi.browser.handler.biz.navigate.OpenSystemSettings;
import com.aliyun.tongyi.browser.handler.biz.navigate.OpenWindow;
import com.aliyun.tongyi.browser.handler.biz.navigate.SetPageId;
import com.aliyun.tongyi.browser.handler.biz.share.CallSocialShare;
import com.aliyun.tongyi.browser.handler.biz.share.ShareImage;
import com.aliyun.tongyi.browser.handler.biz.share.ShareImageUrl;
import com.aliyun.tongyi.browser.handler.biz.share.SharePageUrl;
import com.aliyun.tongyi.browser.handler.biz.util.CheckUpdate;
import com.aliyun.tongyi.browser.handler.biz.util.GetEnv;
import com.aliyun.tongyi.browser.handler.biz.util.GetVersionName;
import com.aliyun.tongyi.browser.handler.biz.util.NeedLogin;
import com.aliyun.tongyi.browser.handler.biz.util.PostGlobalNotification;
import com.aliyun.tongyi.browser.handler.biz.util.RequestUpdate;
import com.aliyun.tongyi.browser.handler.biz.util.SetGestureBackEnabled;
import com.aliyun.tongyi.browser.handler.biz.util.SetScrollEnabled;
import com.aliyun.tongyi.browser.handler.biz.util.ShowToast;
import com.aliyun.tongyi.browser.handler.biz.util.UploadLog;
import com.aliyun.tongyi.browser.handler.biz.util.WriteToClipboard;
import com.aliyun.tongyi.browser.handler.internal.mainChat.SendPromptText;
import com.aliyun.tongyi.browser.handler.internal.mainChat.SetInputText;
import com.aliyun.tongyi.browser.handler.internal.user.GetUserInfo;
import com.aliyun.tongyi.browser.handler.internal.util.CallSSE;
import com.aliyun.tongyi.browser.handler.internal.util.HttpRequest;
import com.aliyun.tongyi.browser.handler.internal.util.RefreshToken;
import com.aliyun.tongyi.browser.handler.internal.util.StopSSE;
import com.aliyun.tongyi.browser.handler.internal.util.Unregister;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.network.utils.NetworkStateNotify;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Extends WVApiPlugin so the container routes bridge calls into execute, and implements
 * IHostFilter through isWhiteHost, which execute uses to reject pages outside the JS API allow
 * list before any action runs.
 */
public class QianWenPlugin extends WVApiPlugin implements IHostFilter {


    /**
     * Static and shared by every instance of the plugin. Each method copies it into a local once,
     * so the support check and the dispatch that follows use the same value. Nothing in this class
     * assigns it.
     */
    private static transient ISurgeon $surgeonFlag;




    /**
     * Action-name constants: each value is the exact string a page sends as the action, and
     * execute matches it with String switch semantics, so matching is case-sensitive and exact.
     */
    private static final String HAS_PERMISSION = "hasPermission";
    private static final String CHECK_SYSTEM_PERMISSION = "checkSystemPermission";
    private static final String REQUEST_PERMISSION = "requestPermission";

    /**
     * Public constants carry the same kind of action value as the private ones; being public only
     * changes who may reference the name, not how execute matches it.
     */
    public final static String CALL_SOCIAL_SHARE = "callSocialShare";
    public final static String CALL_SSE = "callSSE";
    public final static String CLEAR_CHAT_CONTEXT = "clearChatContext";
    public final static String CLOSE_CONTAINER = "closeContainer";

    private static final String HIDE_KEYBOARD = "hideKeyboard";

    /**
     * Two action names lead to the same handler: execute lets the JUMP_TO_SETTINGS case fall
     * through into OPEN_SYSTEM_SETTINGS, so both reach OpenSystemSettings.
     */
    private static final String JUMP_TO_SETTINGS = "jumpToSettings";
    private static final String OPEN_SYSTEM_SETTINGS = "openSystemSettings";

    /**
     * The value uses an underscore, so a page must send "check_update"; "checkUpdate" would fall
     * to the default case and be reported as unhandled.
     */
    private static final String CHECK_UPDATE = "check_update";

    public final static String GET_AGENT_DRAFT = "getAgentDraft";
    public final static String GET_BATCH_AGENT_DRAFT = "getBatchAgentDraft";
    public final static String GET_CURRENT_MESSAGE = "getCurrentMessage";
    public final static String GET_ENV_TYPE = "getEnv";


    /**
     * Snake-case value, like CHECK_UPDATE and REQUEST_UPDATE; it routes to the Unregister handler.
     */
    private static final String UNREGISTER_SUCCESS = "unregister_success";

    public final static String HTTP_REQUEST = "httpRequest";

    private static final String REFRESH_TOKEN = "refreshToken";

    private static final String GET_VERSION_NAME = "getVersionName";

    private static final String GET_SHARING_CHAT_DATA = "getSharingChatData";

    private static final String SHARE_IMAGE_URL = "shareImageUrl";

    private static final String SHARE_IMAGE = "shareImage";

    private static final String SET_INPUT_TEXT = "setInputText";

    private static final String SEND_PROMPT_TEXT = "sendPromptText";


    public final static String OPEN_HALF_WINDOW = "openHalfWindow";

    public final static String OPEN_IMAGE_PICKER = "openImagePicker";
    public final static String OPEN_WINDOW = "openWindow";

    private static final String GET_USER_INFO = "getUserInfo";
    private static final String OPEN_CAMERA = "openCamera";
    public final static String QUERY_DEVICE_PARAMS = "queryDeviceParams";
    private static final String OPEN_PHOTO_LIBRARY = "openPhotoLibrary";
    /**
     * Snake-case value "request_update", which execute routes to RequestUpdate.
     */
    public final static String REQUEST_UPDATE = "request_update";
    private static final String OPEN_MULTI_PHOTOS_LIBRARY = "openMultiPhotosLibrary";


    public final static String SET_AGENT_DRAFT = "setAgentDraft";
    public final static String SET_BACK_ENABLED = "setGestureBackEnabled";
    public final static String SET_SCREEN_ALWAYS_ON = "setScreenAlwaysOn";
    public final static String SET_SCROLL_ENABLED = "setScrollEnabled";



    public final static String STOP_SSE = "stopSSE";

    private static final String SAVE_PHOTO_TO_LIBRARY = "savePhotoToLibrary";

    private final static String DOWNLOAD_VIDEO_TO_LIBRARY = "downloadVideoToLibrary";

    private static final String CANCEL_VIDEO_DOWNLOAD = "cancelVideoDownload";

    private static final String GET_VIDEO_DOWNLOAD_PROGRESS = "getVideoDownloadProgress";


    public final static String WRITE_TO_CLIPBOARD = "writeToClipboard";

    /**
     * The value ends in upper-case "URL", so "sharePageUrl" from a page would not match this case.
     */
    private final static String SHARE_PAGE_URL = "sharePageURL";

    private static final String START_RECORDING = "startRecording";

    private static final String STOP_RECORDING = "stopRecording";

    /**
     * The action name differs from the handler that serves it: execute sends "openImageBrowser" to
     * PreviewImage.
     */
    private static final String OPEN_IMAGE_BROWSER = "openImageBrowser";

    private static final String NEED_LOGIN = "needLogin";

    private static final String SHOW_APP_SCORE_ALERT = "showAppScoreAlert";

    private static final String SHOW_TOAST = "showToast";

    /**
     * Value ends in upper-case "URL" and routes to OpenExternalUrl.
     */
    private static final String OPEN_EXTERNAL_URL = "openExternalURL";

    private static final String VIBRATE = "vibrate";

    private final static String POST_GLOBAL_NOTIFICATION = "postGlobalNotification";

    private final static String SET_INTERFACE_ORIENTATION = "setInterfaceOrientation";

    private final static String SET_PAGE_ID = "setPageId";

    private final static String BACK_TO_PAGE = "backToPage";

    private final static String UPLOAD_LOG = "uploadLog";

    /**
     * One of the few actions answered inside this class, by getNetworkStatus, rather than by a
     * handler singleton.
     */
    private final static String GET_NETWORK_STATUS = "getNetworkStatus";
    private static final String RENDER_COMPLETED = "renderCompleted";
    private static final String NUI_INIT = "nuiInit";

    private static final String NUI_RELEASE = "nuiRelease";
    private static final String NUI_STOP_DIALOG = "nuiStopDialog";
    private static final String NUI_SHOW_FLOATING_DIALOG = "nuiShowFloatingDialog";
    private static final String NUI_SUPPORT_PROJECTION = "nuiSupportProjection";


    /**
     * Assigned in the static initializer below and used as the tag for every TLogger call in this
     * class.
     */
    private static final String TAG;

    static {
        TAG = "QianWenPlugin";
        // Both ReportUtil calls run once, when the class is initialized, before any instance
        // handles a call.
        ReportUtil.addClassCallTime(919443813);
        ReportUtil.addClassCallTime(624038839);
    }

    /**
     * Replies with a WVResult whose data is a JSON object holding one field, "status", set to the
     * string NetworkStateNotify returns for the plugin's context.
     */
    @WindVaneInterface
    private void getNetworkStatus(WVCallBackContext callback) {
        // The same surgeon check opens every method here: with support for the id, the arguments
        // are passed on as an Object array led by this, and the method returns without running its
        // own body.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, callback});
            return;
        }
        try {
            // getContext comes from WVApiPlugin. Any exception from reading the type, building the
            // JSON or sending the reply lands in the catch below.
            String type = NetworkStateNotify.getNetworkType(getContext(), null);
            WVResult result = new WVResult();
            JSONObject writeData = new JSONObject();
            writeData.put("status", type);
            result.setData(writeData);
            callback.success(result);
        } catch (Exception e) {
            // Any failure is reported as the fixed error string "HY_FAILED" with no detail, the
            // same string getData and setData use.
            callback.error("HY_FAILED");
        }
    }

    private static final String GET_DATA = "getData";
    private static final String SET_DATA = "setData";

    /**
     * Returns the stored value for the "key" given in the params.
     */
    @WindVaneInterface
    private void getData(WVCallBackContext callback, String _params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, callback, _params});
            return;
        }
        try {
            // Parses the raw params with fastjson. For {"key":"theme"} the key is "theme", and the
            // stored string is sent back as a bare value, not wrapped in a WVResult.
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(_params);
            String key = json.getString("key");
            String value = SharedPreferencesUtils.getString2(key);
            callback.success(value);
        } catch (JSONException e) {
            // Only a fastjson JSONException is turned into "HY_FAILED". Other exceptions are not
            // caught in this method.
            callback.error("HY_FAILED");
        }
    }

    /**
     * Writes one string under a key taken from params, for example {"key":"theme","value":"dark"}
     * stores "dark" under "theme", then replies success with no data.
     */
    @WindVaneInterface
    private void setData(WVCallBackContext callback, String _params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback, _params});
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(_params);
            String key = json.getString("key");
            String value = json.getString("value");
            // Stored through SharedPreferencesUtils.putString, while getData reads with
            // getString2.
            SharedPreferencesUtils.putString(key, value);
            callback.success();
        } catch (JSONException e) {
            // Malformed JSON in params is reported as "HY_FAILED" and nothing is written.
            callback.error("HY_FAILED");
        }
    }

    public void hideKeyboard(WVCallBackContext callback){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, callback});
            return;
        }
        // The keyboard is not touched here: a WVMessageEvent named "hideKeyboard", with an empty
        // payload and the calling webview, goes on the default EventBus so a subscriber can act
        // for that page. Success is sent right after posting, whatever any subscriber does.
        EventBus.getDefault().post(new WVMessageEvent("hideKeyboard", "", callback.getWebview()));
        callback.success();
    }

    /**
     * Replies with the string "true" or "false". The permission is a short name without the
     * "android.permission." prefix, and execute reads it from the "permission" field of params.
     */
    @WindVaneInterface
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void hasPermission(WVCallBackContext callback, String permission){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, callback, permission});
            return;
        }
        // Logs the raw checkSelfPermission result for the prefixed name, including for
        // "APP_INSTALL", before the special case below is chosen.
        TLogger.debug(TAG, "hasPermission: " + permission + "," + ContextCompat.checkSelfPermission(SystemUtils.sApplication, "android.permission." + permission));
        // "APP_INSTALL" is not a runtime permission checked by name, so it is answered from
        // PackageManager.canRequestPackageInstalls, an API level 26 call, which is what
        // @RequiresApi O covers. Objects.equals keeps a null permission from throwing in this
        // comparison.
        if (Objects.equals(permission, "APP_INSTALL")) {
            callback.success(String.valueOf(SystemUtils.sApplication.getPackageManager().canRequestPackageInstalls()));
            return;
        }
        // Any other name is prefixed and checked against the application context from SystemUtils,
        // not the plugin context: "CAMERA" becomes "android.permission.CAMERA" and yields "true"
        // only when it equals PERMISSION_GRANTED. A null permission becomes
        // "android.permission.null" by string concatenation.
        callback.success(String.valueOf(ContextCompat.checkSelfPermission(SystemUtils.sApplication, "android.permission." + permission) == PackageManager.PERMISSION_GRANTED));
    }

    @WindVaneInterface
    public void requestPermission(WVCallBackContext callback, String permission){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, callback, permission});
            return;
        }

        // Posts an "event_request_permission" WVMessageEvent with the permission name as payload
        // and the calling webview, so a subscriber can show the system prompt for that page.
        EventBus.getDefault().post(new WVMessageEvent("event_request_permission", permission, callback.getWebview()));

        // Success only means the request event was posted. The callback carries no grant result.
        callback.success();
    }

    /**
     * Returns true when the action was recognized and handed off, even if the handler later
     * answers with an error, and false when the page is not allow-listed or the action is unknown.
     * Results themselves always travel through the callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        // With the surgeon active, its Boolean result is unboxed and returned in place of the
        // whole routing below, host check included.
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, action, params, callback})).booleanValue();
        }
        // Logs every action with its raw params before the host check, so rejected calls appear in
        // the debug log as well.
        TLogger.debug(TAG, "execute: " + action + " params: " + params);
        //  判断targetUrl白名单域名，如果不是直接返回false;
        String targetUrl = callback.getWebview().getUrl();
        // The allow-list check uses the URL of the webview attached to this callback and runs
        // before the switch, so no handler or local method runs for a page outside the list. The
        // container sees this false the same way as an unknown action.
        if (!isWhiteHost(targetUrl)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + targetUrl);
            return false;
        }
        // Context and webView are read once and passed unchanged to every handler. webView is the
        // plugin's own mWebView, while the host check used the callback's webview.
        Context context = getContext();
        IWVWebView webView = this.mWebView;
        switch (action) {
            case GET_NETWORK_STATUS:
                getNetworkStatus(callback);
                break;
            case NUI_INIT:
                NuiInit.INSTANCE.handler(context, webView, params, callback);
                break;
            case UNREGISTER_SUCCESS:
                Unregister.INSTANCE.handler(context, webView, params, callback);
                break;
            case SHOW_TOAST:
                ShowToast.INSTANCE.handler(context, webView, params, callback);
                break;
            case STOP_SSE:
                StopSSE.INSTANCE.handler(context, webView, params, callback);
                break;
            case CALL_SOCIAL_SHARE:
                CallSocialShare.INSTANCE.handler(context, webView, params, callback);
                break;
            case BACK_TO_PAGE:
                BackToPage.INSTANCE.handler(context, webView, params, callback);
                break;
            case SHARE_IMAGE:
                ShareImage.INSTANCE.handler(context, webView, params, callback);
                break;
            case SET_INTERFACE_ORIENTATION:
                SetInterfaceOrientation.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_BATCH_AGENT_DRAFT:
                GetBatchAgentDraft.INSTANCE.handler(context, webView, params, callback);
                break;
            case SAVE_PHOTO_TO_LIBRARY:
                SavePhotoToLibrary.INSTANCE.handler(context, webView, params, callback);
                break;
            case REQUEST_UPDATE:
                RequestUpdate.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_AGENT_DRAFT:
                GetAgentDraft.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_HALF_WINDOW:
                OpenHalfWindow.INSTANCE.handler(context, webView, params, callback);
                break;
            case POST_GLOBAL_NOTIFICATION:
                PostGlobalNotification.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_ENV_TYPE:
                GetEnv.INSTANCE.handler(context, webView, params, callback);
                break;
            case SHARE_PAGE_URL:
                SharePageUrl.INSTANCE.handler(context, webView, params, callback);
                break;
            case SHOW_APP_SCORE_ALERT:
                ShowAppScoreAlert.INSTANCE.handler(context, webView, params, callback);
                break;
            case SEND_PROMPT_TEXT:
                SendPromptText.INSTANCE.handler(context, webView, params, callback);
                break;
            case JUMP_TO_SETTINGS:
            case OPEN_SYSTEM_SETTINGS:
                OpenSystemSettings.INSTANCE.handler(context, webView, params, callback);
                break;
            case NUI_SHOW_FLOATING_DIALOG:
                NuiShowFloatingDialog.INSTANCE.handler(context, webView, params, callback);
                break;
            case SET_INPUT_TEXT:
                SetInputText.INSTANCE.handler(context, webView, params, callback);
                break;
            case STOP_RECORDING:
                StopRecording.INSTANCE.handler(context, webView, params, callback);
                break;
            case CHECK_SYSTEM_PERMISSION:
                CheckSystemPermission.INSTANCE.handler(context, webView, params, callback);
                break;
            case SHARE_IMAGE_URL:
                ShareImageUrl.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_CURRENT_MESSAGE:
                GetCurrentMessage.INSTANCE.handler(context, webView, params, callback);
                break;
            case SET_BACK_ENABLED:
                SetGestureBackEnabled.INSTANCE.handler(context, webView, params, callback);
                break;
            case SET_AGENT_DRAFT:
                SetAgentDraft.INSTANCE.handler(context, webView, params, callback);
                break;
            case NUI_SUPPORT_PROJECTION:
                NuiSupportProjection.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_SHARING_CHAT_DATA:
                GetSharingChatData.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_IMAGE_BROWSER:
                PreviewImage.INSTANCE.handler(context, webView, params, callback);
                break;
            case CLOSE_CONTAINER:
                Close.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_CAMERA:
                OpenCamera.INSTANCE.handler(context, webView, params, callback);
                break;
            case NUI_RELEASE:
                NuiRelease.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_DATA:
                // getData and setData receive the raw params string and parse it themselves,
                // reporting JSON errors as "HY_FAILED".
                getData(callback, params);
                break;
            case REFRESH_TOKEN:
                RefreshToken.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_VERSION_NAME:
                GetVersionName.INSTANCE.handler(context, webView, params, callback);
                break;
            case DOWNLOAD_VIDEO_TO_LIBRARY:
                DownloadVideoToLibrary.INSTANCE.handler(context, webView, params, callback);
                break;
            case CHECK_UPDATE:
                CheckUpdate.INSTANCE.handler(context, webView, params, callback);
                break;
            case HAS_PERMISSION:
                // Only the "permission" field of params is passed on, e.g. {"permission":"CAMERA"}
                // becomes "CAMERA". hasPermission never sees the rest of the JSON.
                hasPermission(callback, JSON.parseObject(params).getString("permission"));
                break;
            case SET_SCROLL_ENABLED:
                SetScrollEnabled.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_IMAGE_PICKER:
                OpenImagePicker.INSTANCE.handler(context, webView, params, callback);
                break;
            case CANCEL_VIDEO_DOWNLOAD:
                CancelVideoDownload.INSTANCE.handler(context, webView, params, callback);
                break;
            case VIBRATE:
                Vibrate.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_WINDOW:
                OpenWindow.INSTANCE.handler(context, webView, params, callback);
                break;
            case SET_PAGE_ID:
                SetPageId.INSTANCE.handler(context, webView, params, callback);
                break;
            case NUI_STOP_DIALOG:
                NuiStopDialog.INSTANCE.handler(context, webView, params, callback);
                break;
            case CLEAR_CHAT_CONTEXT:
                ClearChatContext.INSTANCE.handler(context, webView, params, callback);
                break;
            case CALL_SSE:
                CallSSE.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_VIDEO_DOWNLOAD_PROGRESS:
                GetVideoDownloadProgress.INSTANCE.handler(context, webView, params, callback);
                break;
            case START_RECORDING:
                StartRecording.INSTANCE.handler(context, webView, params, callback);
                break;
            case REQUEST_PERMISSION:
                // As for HAS_PERMISSION, only the "permission" field of params reaches
                // requestPermission.
                requestPermission(callback, JSON.parseObject(params).getString("permission"));
                break;
            case SET_SCREEN_ALWAYS_ON:
                SetScreenAlwaysOn.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_PHOTO_LIBRARY:
                OpenPhotoLibrary.INSTANCE.handler(context, webView, params, callback);
                break;
            case NEED_LOGIN:
                NeedLogin.INSTANCE.handler(context, webView, params, callback);
                break;
            case HIDE_KEYBOARD:
                // hideKeyboard takes no params; anything the page sent is ignored.
                hideKeyboard(callback);
                break;
            case QUERY_DEVICE_PARAMS:
                QueryDeviceParams.INSTANCE.handler(context, webView, params, callback);
                break;
            case RENDER_COMPLETED:
                RenderCompleteHandler.INSTANCE.handler(context, webView, params, callback);
                break;
            case UPLOAD_LOG:
                UploadLog.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_EXTERNAL_URL:
                OpenExternalUrl.INSTANCE.handler(context, webView, params, callback);
                break;
            case OPEN_MULTI_PHOTOS_LIBRARY:
                OpenMultiPhotosLibrary.INSTANCE.handler(context, webView, params, callback);
                break;
            case GET_USER_INFO:
                GetUserInfo.INSTANCE.handler(context, webView, params, callback);
                break;
            case HTTP_REQUEST:
                HttpRequest.INSTANCE.handler(context, webView, params, callback);
                break;
            case SET_DATA:
                setData(callback, params);
                break;
            case WRITE_TO_CLIPBOARD:
                WriteToClipboard.INSTANCE.handler(context, webView, params, callback);
                break;
            // An action not listed here is reported as not handled by this plugin.
            default:
                return false;
        }
        // Reached after any matched case, so every recognized action reports true to the container
        // whatever its handler replied.
        return true;
    }

    /**
     * The IHostFilter check used by execute. The decision rests entirely on WhiteListCenterImpl's
     * JS API allow list; unless the surgeon answers instead, this class adds no rule of its own.
     */
    @Override
    public boolean isWhiteHost(@NonNull String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, url})).booleanValue();
        }
        return WhiteListCenterImpl.INSTANCE.isInJsApiWhiteList(url);
    }
}
