/*
 * Lets whitelisted web pages in the app's web views call native features through the WindVane JS
 * bridge. execute checks the calling page's URL against the host whitelist, then dispatches on the
 * action name to one handler per action. Most handlers parse the params string as fastjson JSON
 * and either do the work directly (preferences, intents, clipboard, HTTP through ApiCaller,
 * drafts) or post a WVMessageEvent on the default EventBus with the webview and often a
 * MessageCallback, leaving the work to whichever subscriber handles that event name. Results
 * return to the page through WVCallBackContext success or error, often later from a listener. The
 * only instance state is a lazily created SessionContext that callSSE and stopSSE share.
 */
package com.aliyun.tongyi.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.util.DPUtil;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nui.AsrResult;
import com.aliyun.midware.nui.AsrCallback;
import com.aliyun.midware.nui.NuiManager;
import com.aliyun.record.player.RecorderManager;
import com.aliyun.tongyi.AppUpdateManager;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.beans.AgentCacheBean;
import com.aliyun.tongyi.beans.UserInfo;
import com.aliyun.tongyi.beans.VideoDownloadInfo;
import com.aliyun.tongyi.browser.jsbridge.IHostFilter;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.browser.utils.WebUtils;
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView;
import com.aliyun.tongyi.chatcard.TYChatAnywhereDialog;
import com.aliyun.tongyi.conversation.ConversationUtils;
import com.aliyun.tongyi.conversation.PluginClipBoard;
import com.aliyun.tongyi.conversation.SessionContext;
import com.aliyun.tongyi.kit.utils.DeviceUtils;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.router.RouterUtils;
import com.aliyun.tongyi.ut.UTTrackerHelper;
import com.aliyun.tongyi.utils.ActivityRecordManager;
import com.aliyun.tongyi.utils.AgentConversationUtils;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.aliyun.tongyi.utils.CameraDCIMUtil;
import com.aliyun.tongyi.utils.Clipboard;
import com.aliyun.tongyi.utils.DeveloperUtil;
import com.aliyun.tongyi.utils.NetworkStateNotify;
import com.aliyun.tongyi.utils.PermissionUtil;
import com.aliyun.tongyi.utils.ScoreAlertWindow;
import com.aliyun.tongyi.utils.ThreadPoolUtil;
import com.aliyun.tongyi.utils.UserManager;
import com.aliyun.tongyi.utils.VibrationUtils;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.widget.imageview.ImageSaveView;
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity;
import com.aliyun.tongyi.widget.instructCenter.OrderAssembleView;
import com.aliyun.tongyi.widget.poplayer.ShareCustomLayer;
import com.aliyun.tongyi.widget.poplayer.ShareLayerFunction;
import com.aliyun.tongyi.widget.poplayer.ShareLayerListener;
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle;
import com.aliyun.tongyi.widget.poplayer.ShareManager;
import com.aliyun.tongyi.widget.webview.BottomWebContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, mWebView and getContext() used throughout are inherited from WVApiPlugin, and
 * isWhiteHost comes from IHostFilter; execute is the single entry point the bridge calls for every
 * action sent to this plugin.
 */
public class QianWenPlugin extends WVApiPlugin implements IHostFilter {

    /**
     * Action names are compared exactly against the action string in execute's switch, so changing
     * a value changes the name that pages must call.
     */
    public final static String CALL_SSE = "callSSE";
    public final static String CALL_SOCIAL_SHARE = "callSocialShare";
    public final static String GET_ENV_TYPE = "getEnv";
    public final static String OPEN_WINDOW = "openWindow";
    public final static String OPEN_HALF_WINDOW = "openHalfWindow";
    public final static String STOP_SSE = "stopSSE";
    public final static String CLEAR_CHAT_CONTEXT = "clearChatContext";
    public final static String SET_BACK_ENABLED = "setGestureBackEnabled";
    public final static String SET_SCROLL_ENABLED = "setScrollEnabled";
    public final static String GET_CURRENT_MESSAGE = "getCurrentMessage";
    public final static String SET_SCREEN_ALWAYS_ON = "setScreenAlwaysOn";
    /**
     * Log tag shared by every TLogger call in this class.
     */
    private final static String TAG = "QianWenPlugin";
    public final static String CLOSE_CONTAINER = "closeContainer";
    public final static String HTTP_REQUEST = "httpRequest";
    public final static String QUERY_DEVICE_PARAMS = "queryDeviceParams";
    public final static String WRITE_TO_CLIPBOARD = "writeToClipboard";

    public final static String SHARE_PAGE_URL = "sharePageURL";
    public final static String OPEN_PHOTO_LIBRARY = "openPhotoLibrary";
    public final static String OPEN_MULTI_PHOTOS_LIBRARY = "openMultiPhotosLibrary";
    public final static String OPEN_CAMERA = "openCamera";
    public final static String OPEN_IMAGE_PICKER = "openImagePicker";
    public final static String SAVE_PHOTO_TO_LIBRARY = "savePhotoToLibrary";
    public final static String DOWNLOAD_VIDEO_TO_LIBRARY = "downloadVideoToLibrary";
    public final static String CANCEL_DOWNLOAD = "cancelVideoDownload";
    public final static String GET_DOWNLOAD_PROGRESS = "getVideoDownloadProgress";
    public final static String GET_AGENT_DRAFT = "getAgentDraft";
    public final static String GET_BATCH_AGENT_DRAFT = "getBatchAgentDraft";
    public final static String SET_AGENT_DRAFT = "setAgentDraft";

    private final static String START_RECORDING = "startRecording";
    private final static String STOP_RECORDING = "stopRecording";

    private final static String REGISTER_VIBRATE = "vibrate";
    private static final String HIDE_KEYBOARD = "hideKeyboard";
    private static final String GET_USER_INFO = "getUserInfo";
    private static final String JUMP_TO_SETTINGS = "jumpToSettings";
    private static final String REQUEST_PERMISSION = "requestPermission";
    private static final String SET_INPUT_TEXT = "setInputText";
    private static final String SEND_PROMPT_TEXT = "sendPromptText";
    private static final String GET_SHARING_CHAT_DATA = "getSharingChatData";
    private static final String GET_SHARING_AGENT_INFO = "getSharingAgentInfo";
    private static final String SHARE_IMAGE_URL = "shareImageUrl";
    private static final String SHARE_IMAGE = "shareImage";
    private static final String SET_DATA = "setData";
    private static final String GET_DATA = "getData";
    private static final String HAS_PERMISSION = "hasPermission";
    private static final String CHECK_SYSTEM_PERMISSION = "checkSystemPermission";
    private static final String START_RECORD = "startRecord";
    private static final String STOP_RECORD = "stopRecord";
    /**
     * Snake-case values such as this one and CHECK_UPDATE must be sent by pages exactly as
     * written, since the switch compares whole strings.
     */
    private static final String UNREGISTER_SUCCESS = "unregister_success";
    private static final String REFRESH_TOKEN = "refreshToken";
    private static final String GET_VERSION_NAME = "getVersionName";
    private static final String GET_NETWORK_STATUS = "getNetworkStatus";
    private static final String SHOW_TOAST = "showToast";
    private static final String CHECK_UPDATE = "check_update";
    /**
     * Public because its value is both an action name and the event name posted to EventBus when
     * that action arrives.
     */
    public static final String REQUEST_UPDATE = "request_update";
    private static final String POST_GLOBAL_NOTIFICATION = "postGlobalNotification";
    private static final String SET_INTERFACE_ORIENTATION = "setInterfaceOrientation";
    private static final String SHOW_APP_SCORE_ALERT = "showAppScoreAlert";
    private static final String SET_PAGE_ID = "setPageId";
    private static final String BACK_TO_PAGE = "backToPage";
    private static final String UPLOAD_LOG = "uploadLog";
    private static final String OPEN_EXTERNAL_URL = "openExternalURL";
    private static final String LOG_LEVEL_ERROR = "error";
    private static final String LOG_LEVEL_DEBUG = "debug";
    private static final String LOG_LEVEL_WARN = "warn";

    private static final String OPEN_IMAGE_BROWSER = "openImageBrowser";
    private static final String OPEN_SYSTEM_SETTINGS = "openSystemSettings";

    private static final String NUI_INIT = "nuiInit";
    private static final String NUI_RELEASE = "nuiRelease";
    private static final String NUI_START_DIALOG = "nuiStartDialog";
    private static final String NUI_STOP_DIALOG = "nuiStopDialog";

    /**
     * Fallback read timeout for httpRequest when no "http_read_timeout" preference is stored; the
     * number is passed to ApiCaller unchanged, so its unit is whatever ApiCaller expects.
     */
    private static final int HTTP_READ_TIMEOUT_DEFAULT = 180;

    /**
     * Created on the first callSSE and then reused; stopSSE answers with an error while it is
     * still null.
     */
    private SessionContext sessionContext;

    /**
     * The API level annotation covers the handlers reached from here that need API 26 (permission
     * checks) and API 24 (Optional in getVideoDownloadProgress).
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Logged before the host check, so calls from rejected pages also appear in the log with
        // their raw params.
        TLogger.debug(TAG,"execute: "+action+ " params: "+params);
        String url = callback.getWebview().getUrl();
        // The URL of the webview that made this call is checked by WebUtils; returning false tells
        // the bridge this plugin did not handle the action, so no handler runs for pages outside
        // the whitelist.
        if (!isWhiteHost(url)) {
            TLogger.info(TAG, "execute: " + action + " targetUrl: " + url);
            return false;
        }
        // Each case either calls a handler that answers the callback itself or answers inline; the
        // handlers decide whether the answer is immediate or arrives later from a listener.
        switch (action){
            case CALL_SSE:
                callSSE(callback, params);
                break;
                case CALL_SOCIAL_SHARE:
                    callSocialShare(callback, params);
                break;
                case STOP_SSE:
                stopSSE(callback, params);
                break;
            case GET_ENV_TYPE:
                getEnvType(callback);
                break;
            case OPEN_WINDOW:
                openWindow(callback, params);
                break;
                case OPEN_HALF_WINDOW:
                    openHalfWindow(callback, params);
                    break;
            case CLEAR_CHAT_CONTEXT:
                clearChatContext(callback, params);
                break;
            case SET_BACK_ENABLED:
                setBackEnabled(callback, params);
                break;
            case SET_SCROLL_ENABLED:
                setScrollEnabled(callback, params);
                break;
                case GET_CURRENT_MESSAGE:
                    getCurrentMessage(callback, params);
                break;
            case GET_VERSION_NAME:
                getVersionName(callback);
                break;
                case CHECK_UPDATE:
                    getVersionUpdate(callback);
                break;
                case REQUEST_UPDATE:
                    // Only the event is posted here, carrying the webview and an empty payload; no
                    // answer is sent to the callback in this branch.
                    EventBus.getDefault().post(new WVMessageEvent(REQUEST_UPDATE, "", callback.getWebview()));
                break;
                case SET_SCREEN_ALWAYS_ON:
                    setScreenAlwaysOn(callback, params);
                break;
                case START_RECORDING:
                    startRecording(callback, params);
                break;
                case STOP_RECORDING:
                    stopRecording(callback);
                break;
                case QUERY_DEVICE_PARAMS:
                    queryDeviceParams(callback);
                break;
            case CLOSE_CONTAINER:
                // Success is sent right after posting, without waiting for a subscriber to close
                // anything, so it only means the request was dispatched.
                EventBus.getDefault().post(new WVMessageEvent(CLOSE_CONTAINER, "", callback.getWebview()));
                callback.success();
                break;
            case WRITE_TO_CLIPBOARD:
                writeToClipboard(callback, params);
                break;
            case CHECK_SYSTEM_PERMISSION:
                // The permission name is the bare suffix the page sends; checkPermission decides
                // how it is prefixed and looked up.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
                String permission = jsonObject.getString("permission");
                checkPermission(callback, permission);
                break;
            case HTTP_REQUEST:
                httpRequest(callback, params);
                break;
                case SHARE_PAGE_URL:
                    sharePageURL(callback, params);
                break;
                    case OPEN_PHOTO_LIBRARY:
                        openPhotoLibrary(callback, params);
                break;
                case OPEN_MULTI_PHOTOS_LIBRARY:
                    openMultiPhotosLibrary(callback, params);
                break;
                case OPEN_CAMERA:
                    openCamera(callback, params);
                break;
                case OPEN_IMAGE_PICKER:
                    openImagePicker(callback, params);
                break;
                case SAVE_PHOTO_TO_LIBRARY:
                    savePhotoToLibrary(callback, params);
                break;
                case DOWNLOAD_VIDEO_TO_LIBRARY:
                    downloadVideoToLibrary(callback, params);
                break;
                case CANCEL_DOWNLOAD:
                    cancelVideoDownload(callback, params);
                break;
                case GET_DOWNLOAD_PROGRESS:
                    getVideoDownloadProgress(callback, params);
                break;
                case REGISTER_VIBRATE:
                    setVibrate(callback, params);
                break;
                case REQUEST_PERMISSION:
                    // The permission name is forwarded unchanged inside the event; the subscriber,
                    // not this plugin, performs the system request.
                    com.alibaba.fastjson.JSONObject jsonObjectPermission = JSON.parseObject(params);
                    String needPermission = jsonObjectPermission.getString("permission");
                    requestPermission(callback, needPermission);
                break;
                    case HIDE_KEYBOARD:
                        hideKeyboard(callback);
                break;case JUMP_TO_SETTINGS:
            case OPEN_SYSTEM_SETTINGS:
                    // Reached for both JUMP_TO_SETTINGS and OPEN_SYSTEM_SETTINGS, whose case
                    // labels are stacked on the lines above.
                    jumpToSettings(callback);
                break;
                case GET_USER_INFO:
                    // A JSONException while adding fields is only printed, so the page still gets
                    // success with whatever fields were added before the failure, possibly an
                    // empty object.
                    JSONObject userInfo = new JSONObject();
                    try {
                        UserInfo info = UserManager.Companion.getInstance().getUserInfo();
                        userInfo.put("userId", info.getUserId());
                        userInfo.put("telephone", info.getTelephone());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TLogger.debug(TAG, "userInfo:" + userInfo);
                    WVResult result = new WVResult();
                    result.setData(userInfo);
                    callback.success(result);
                break;
                    case SET_INPUT_TEXT:
                    setInputText(callback, params);
                break;
                case SEND_PROMPT_TEXT:
                    sendPromptText(callback, params);
                break;
                case GET_SHARING_CHAT_DATA:
                    getSharingChatData(callback, params);
                break;
                case GET_SHARING_AGENT_INFO:
                    getSharingAgentInfo(callback, params);
                break;
                case SHARE_IMAGE:
                    shareImage(callback, params);
                break;
                case SHARE_IMAGE_URL:
                    shareImageUrl(callback, params);
                break;
                case SET_DATA:
                    setData(callback, params);
                break;
                case GET_DATA:
                    getData(callback, params);
                break;
                case HAS_PERMISSION:
                    com.alibaba.fastjson.JSONObject jsonObjectPermission1 = JSON.parseObject(params);
                    String name = jsonObjectPermission1.getString("permission");
                    hasPermission(callback, name);
                break;
                case START_RECORD:
                    startRecord(callback);
                break;
                case STOP_RECORD:
                    stopRecord(callback);
                break;
                case UNREGISTER_SUCCESS:
                    noticeUnregisterSuccess(callback);
                break;
                case REFRESH_TOKEN:
                    // The login UI decides the outcome; success maps to callback success, while
                    // cancel, fail and logout all map to the same plain error, so the page cannot
                    // tell them apart.
                    LoginManager.INSTANCE.refreshLoginUI(new LoginManager.RefreshNotify() {
                        @Override
                        public void success() {
                            callback.success();
                        }

                        @Override
                        public void cancel() {
                            callback.error();
                        }

                        @Override
                        public void fail() {
                            callback.error();
                        }

                        @Override
                        public void logout() {
                            callback.error();
                        }
                    });
                break;
                case GET_NETWORK_STATUS:
                    getNetworkStatus(callback);
                break;
                case SHOW_TOAST:
                    showToast(callback, params);
                break;
                case POST_GLOBAL_NOTIFICATION:
                    postGlobalNotification(callback, params);
                break;
                case SET_INTERFACE_ORIENTATION:
                    setInterfaceOrientation(callback, params);
                break;
                case SHOW_APP_SCORE_ALERT:
                    showAppScoreAlert(callback, params);
                break;
                case SET_PAGE_ID:
                    setPageId(callback, params);
                break;
                case BACK_TO_PAGE:
                    backToPage(callback, params);
                break;
                case UPLOAD_LOG:
                    uploadLog(callback, params);
                break;
                case OPEN_IMAGE_BROWSER:
                    openImageBrowser(callback, params);
                break;
                case OPEN_EXTERNAL_URL:
                    openExternalURL(callback, params);
                break;
                case GET_AGENT_DRAFT:
                    getAgentDraft(callback, params);
                break;
                case GET_BATCH_AGENT_DRAFT:
                    getBatchAgentDraft(callback, params);
                break;
                case SET_AGENT_DRAFT:
                    setAgentDraft(callback, params);
                break;
                case NUI_INIT:
                    nuiInit(callback, params);
                break;
                case NUI_START_DIALOG:
                    nuiStartDialog(callback, params);
                break;
                case NUI_RELEASE:
                    nuiRelease(callback, params);
                break;
                case NUI_STOP_DIALOG:
                    nuiStopDialog(callback, params);
                break;
            // An action that matches no case does nothing here and execution continues to the
            // return below.
            default:
                break;

        }

        // Returning true reports the action as handled to the bridge, even when the handler
        // answers later or not from this thread.
        return true;
    }

    @WindVaneInterface
    private  void setVibrate(WVCallBackContext callback, String params) {
        // The value string and the fixed 100L argument are passed to VibrationUtils unchanged;
        // success is sent whether or not vibration ran, so a missing manifest permission is
        // visible only in the log.
        com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(params);
        String value = jsonObject1.getString("value");
        VibrationUtils vibrationUtils = VibrationUtils.INSTANCE;
        // 判断 Manifest 是否有权限振动
        if (vibrationUtils.hasVibrationPermission(mContext)) {
            // 权限存在则开始振动
            vibrationUtils.vibrate(mContext,100L, value);
        } else {
            TLogger.debug(TAG,"manifest no permission vibration");
        }
        callback.success();
    }

    @WindVaneInterface
    private void startRecord(WVCallBackContext callback) {
        // initSDK runs on its own new thread, so the callback registration and startAsr below are
        // issued without waiting for it to finish.
        new Thread(() -> NuiManager.getInstance().initSDK()).start();
        // Each recognition result is pushed to the page as an "onASRResult" JS event through
        // mWebView rather than through the callback, so results can keep arriving long after this
        // call has answered.
        NuiManager.getInstance().setAsrCallback(new AsrCallback() {
            @Override
            public void onResult(String taskId, String status, AsrResult result) {
                TLogger.debug(TAG,"onResult222: "+result.asrResult);
                WVStandardEventCenter.postNotificationToJS(mWebView,"onASRResult",result.asrResult);
            }
        });
        // Both start listeners are empty, so a start failure does not reach the page; the success
        // below is sent as soon as startAsr returns.
        NuiManager.getInstance().startAsr(new NuiManager.StartResultListener() {
            @Override
            public void onFail(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess() {

            }
        });

        callback.success();
    }

    @WindVaneInterface
    private void stopRecord(WVCallBackContext callback) {
        // Any exception from stopAsr is printed and turned into a plain error; otherwise success
        // is sent after stopAsr returns.
        try{
            NuiManager.getInstance().stopAsr();
            callback.success();
        }catch (Exception e){
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    private void setData(WVCallBackContext callback, String params) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            SharedPreferencesUtils.setString(jsonObject.getString("key"), jsonObject.getString("value"));
            callback.success();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    private void getData(WVCallBackContext callback, String params) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            String result = SharedPreferencesUtils.getString(jsonObject.getString("key"));
            callback.success(result);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    @RequiresApi(api = 26)
    public void hasPermission( WVCallBackContext callback, String name) {
        // The log line runs the same permission check a second time, only for the message.
        TLogger.debug(TAG,"hasPermission: "+name+","+ContextCompat.checkSelfPermission(SystemUtils.sApplication, "android.permission."+name));
        if(Objects.equals(name, "APP_INSTALL")){
            callback.success(String.valueOf(SystemUtils.sApplication.getPackageManager().canRequestPackageInstalls()));
        }else {
            callback.success(String.valueOf(ContextCompat.checkSelfPermission(SystemUtils.sApplication, "android.permission."+name) == PackageManager.PERMISSION_GRANTED));
        }
    }

    @WindVaneInterface
    @RequiresApi(api = 26)
    public void checkPermission( WVCallBackContext callback, String name) {
        TLogger.debug(TAG,"hasPermission: "+name+","+(!PermissionUtil.INSTANCE.lacksPermission("android.permission."+name)));
        boolean hasPermission = PermissionUtil.INSTANCE.checkPermission(name);
        com.alibaba.fastjson.JSONObject statusJsonObject = new com.alibaba.fastjson.JSONObject();
        statusJsonObject.put("status", hasPermission?"authorized":"notAuthorized");
        callback.success(statusJsonObject.toString());
    }

    @WindVaneInterface
    private void setInputText(WVCallBackContext callback, String params){
        // Passing null to getInstance is used here only to look up an existing view; a null result
        // means no such view is present, which is answered with the localized string resource.
        OrderAssembleView view = OrderAssembleView.getInstance(null);
        if(view == null){
            callback.error(getContext().getString(R.string.order_assemble_view_not_start));
            return;
        }
        if(TextUtils.isEmpty(params)) {
            callback.error(WVResult.RET_PARAM_ERR);
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            if(jsonObject == null){
                callback.error("HY_PARAM_ERR");
                return;
            }
            String value = jsonObject.getString("value");
            if(TextUtils.isEmpty(value)){
                callback.error("HY_PARAM_ERR");
                return;
            }
            view.setInputText(value);
            callback.success();
        }catch (Exception e){
            callback.error("HY_PARAM_ERR");
        }

    }

    @WindVaneInterface
    private void sendPromptText(WVCallBackContext callback, String params){
        OrderAssembleView view = OrderAssembleView.getInstance(null);
        if(view == null){
            callback.error(getContext().getString(R.string.order_assemble_view_not_start));
            return;
        }

        if(TextUtils.isEmpty(params)) {
            callback.error(WVResult.RET_PARAM_ERR);
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            if(jsonObject == null){
                callback.error("HY_PARAM_ERR");
                return;
            }
            String value = jsonObject.getString("value");
            if(TextUtils.isEmpty(value)){
                callback.error("HY_PARAM_ERR");
                return;
            }
            view.sendPromptText(value);
            callback.success();
        }catch (Exception e){
            callback.error("HY_PARAM_ERR");
        }

    }

    @WindVaneInterface
    private void getSharingChatData(WVCallBackContext callback, String params){
        String value = ShareManager.INSTANCE.getShareJsonString();
        TLogger.debug(TAG,"getSharingChatData: "+value);
        if(TextUtils.isEmpty(value)){
            callback.error("HY_PARAM_ERR");
        }else{
            callback.success(value);
        }
    }

    @WindVaneInterface
    private void getSharingAgentInfo(WVCallBackContext callback, String params){
        String value = ShareManager.INSTANCE.obtainAgentCardJson();
        TLogger.debug(TAG,"getSharingAgentInfo: "+value);
        if(TextUtils.isEmpty(value)){
            callback.error("HY_PARAM_ERR");
        }else{
            callback.success(value);
        }
    }

    @WindVaneInterface
    private void shareImage(WVCallBackContext callback, String params){
        ThreadPoolUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(params)) {
                    callback.error(WVResult.RET_PARAM_ERR);
                    return;
                }
                FileOutputStream fileOutputStream = null;
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
                    if(jsonObject == null){
                        callback.error("HY_PARAM_ERR");
                        return;
                    }
                    String value = jsonObject.getString("value");
                    if(TextUtils.isEmpty(value)){
                        callback.error("HY_PARAM_ERR");
                        return;
                    }
                    // 22 is the length of the "data:image/png;base64," prefix. Only this PNG
                    // prefix is stripped; other data URL prefixes stay in the string, and
                    // Base64.decode throws on their non-Base64 characters, which the catch answers
                    // as HY_PARAM_ERR.
                    if (value.startsWith("data:image/png;base64,")) {
                        value = value.substring(22);
                    }
                    // The app-specific external pictures directory is used, and the fixed file
                    // name means each call overwrites the image from the previous share.
                    String externalPicturePath = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

                    // 创建保存图片的文件
                    String tongyiFolder = externalPicturePath + "/tongyi_share.jpg";
                    byte[] decodedBytes = Base64.decode(value, Base64.DEFAULT);
                    fileOutputStream = new FileOutputStream(tongyiFolder);
                    // Whatever image format was decoded is re-encoded as JPEG at quality 100.
                    // decodeByteArray returns null for bytes it cannot decode, and the resulting
                    // NullPointerException lands in the catch as HY_PARAM_ERR.
                    BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // The finally block closes the stream again to cover error paths; closing an
                    // already closed FileOutputStream has no further effect.
                    fileOutputStream.close();
                    // 分享图片
                    File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tongyi_share.jpg");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // FileProvider needs the authority string to match a provider declared in the
                    // manifest whose paths include this directory, otherwise getUriForFile throws
                    // and the catch answers HY_PARAM_ERR.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), CameraDCIMUtil.getFileProviderAuthority(), file));
                    getContext().startActivity(Intent.createChooser(shareIntent, "分享图片"));
                } catch (Exception e) {
                    callback.error("HY_PARAM_ERR");
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null){
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @WindVaneInterface
    private void shareImageUrl(WVCallBackContext callback, String params){
        if(TextUtils.isEmpty(params)) {
            callback.error(WVResult.RET_PARAM_ERR);
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            if(jsonObject == null){
                callback.error("HY_PARAM_ERR");
                return;
            }
            String imageLink = jsonObject.getString("value");
            if(TextUtils.isEmpty(imageLink)){
                callback.error("HY_PARAM_ERR");
                return;
            }
            // c1, c3 and c4 only feed the click tracking below; c2 from the page is read but the
            // tracking replaces it with the chosen platform or function name.
            String c1 = jsonObject.getString("c1");
            String c2 = jsonObject.getString("c2");
            String c3 = jsonObject.getString("c3");
            String c4 = jsonObject.getString("c4");

            List<ShareLayerFunction> functions = new ArrayList<>();
            functions.add(ShareLayerFunction.SAVE_IMAGE);

            ShareCustomLayer layer = new ShareCustomLayer(mContext, ShareLayerStyle.LIGHT, new ShareLayerListener() {
                @Override
                public void share(@NonNull String s) {
                    //执行分享图片的操作
                    ShareManager.INSTANCE.doRealShareImage(mContext, s, imageLink, new ShareManager.ShareImageCallback() {
                        @Override
                        public void onShareImageSuccess() {
                            callback.success();
                        }

                        @Override
                        public void onShareImageFail() {

                        }
                    },null);

                    // The channel click is tracked as soon as the share is started, before its
                    // outcome is known.
                    Map<String, String> map = new HashMap<>();
                    map.put("c1", c1);
                    map.put("c2", ShareCustomLayer.Companion.getSharePlatformStr(s));
                    map.put("c3", c3);
                    map.put("c4", c4);
                    UTTrackerHelper.viewClickReporter("imageShareChannelClk", map);
                }

                @Override
                public void function(@NonNull ShareLayerFunction shareLayerFunction) {
                    switch (shareLayerFunction){
                        case SAVE_IMAGE:
                            // Saving goes straight through ImageSaveView with the same image link,
                            // and its outcome becomes the page's answer.
                            ImageSaveView.getInstance().saveDirectly(imageLink, mContext, new ImageSaveView.SaveCallback() {
                                @Override
                                public void onSuccess() {
                                    callback.success();
                                }

                                @Override
                                public void onFail() {
                                    callback.error("message", "SAVE_ERROR");
                                }
                            });
                            // Tracked with the same event name as a share click, with c2 holding
                            // the function name instead of a platform name.
                            Map<String, String> map = new HashMap<>();
                            map.put("c1", c1);
                            map.put("c2", ShareCustomLayer.Companion.getFunctionTypeStr(shareLayerFunction));
                            map.put("c3", c3);
                            map.put("c4", c4);
                            UTTrackerHelper.viewClickReporter("imageShareChannelClk", map);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void close() {

                }
            }, functions);
            // Touching outside the panel is treated as cancellation and answered with error
            // "CLOSE_PANEL".
            layer.setOnTouchOutsideListener(() -> {
                callback.error("message", "CLOSE_PANEL");
            });
            layer.showMenu();
        }catch (Exception e){
            callback.error("HY_PARAM_ERR");
            e.printStackTrace();
        }
    }


    @WindVaneInterface
    public void requestPermission( WVCallBackContext callback, String permission){
        // Fire-and-forget: the raw permission name travels in the event and success is sent
        // immediately, so it only means the request was posted, not that the permission was
        // granted.
        EventBus.getDefault().post(new WVMessageEvent("event_request_permission", permission, callback.getWebview()));
        callback.success();
    }

    /**
     * Posts a "hideKeyboard" event with the calling webview and answers success at once; the
     * subscriber does the work.
     */
    public void hideKeyboard(WVCallBackContext callback) {
        EventBus.getDefault().post(new WVMessageEvent("hideKeyboard", "", callback.getWebview()));
        callback.success();
    }

    /**
     * Same fire-and-forget pattern, posting "jumpToSettings"; it serves both settings action
     * names.
     */
    public void jumpToSettings(WVCallBackContext callback) {
        EventBus.getDefault().post(new WVMessageEvent("jumpToSettings", "", callback.getWebview()));
        callback.success();
    }

    /**
     * Posts "logoutSuccess" with the webview and answers success immediately.
     */
    public void noticeLogoutSuccess(WVCallBackContext callback) {
        EventBus.getDefault().post(new WVMessageEvent("logoutSuccess", "", callback.getWebview()));
        callback.success();
    }

    /**
     * Posts "unregisterSuccess" so a subscriber can react to account removal; success is sent
     * before any subscriber runs.
     */
    public void noticeUnregisterSuccess(WVCallBackContext callback) {
        EventBus.getDefault().post(new WVMessageEvent("unregisterSuccess", "", callback.getWebview()));
        callback.success();
    }
    @WindVaneInterface
    public void openCamera(WVCallBackContext callback, String params) {
        // Read before the callback is built, so the shape of the reply is fixed by the request,
        // not by what the subscriber returns.
        int v = getPluginVersion(params);
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    JSONObject data = new JSONObject();
                    if (result) {
                        data.put("sourceType", 1);
                        if (v == 2) {
                            data.put("v", 2);
                            data.put("imagePath", msg);
                        } else {
                            data.put("image", msg);
                        }
                        callback.success(data.toString());
                    } else {
                        data.put("status", "FAILED");
                        data.put("reason", msg);
                        callback.error(msg);
                    }
                } catch (Exception e) {
                    callback.error();
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("openCamera", params, messageCallback, callback.getWebview()));
    }

    @WindVaneInterface
    public void openImagePicker(WVCallBackContext callback, String params) {
        int v = getPluginVersion(params);
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    JSONObject data = new JSONObject();
                    if (result) {
                        data.put("sourceType", 1);
                        if (v == 2) {
                            data.put("images", new JSONArray(msg));
                            data.put("v", 2);
                        } else {
                            data.put("image", msg);
                        }
                        callback.success(data.toString());
                    } else {
                        data.put("status", "FAILED");
                        data.put("reason", msg);
                        callback.error(msg);
                    }
                } catch (Exception e) {
                    callback.error();
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("openImagePicker", params, messageCallback, callback.getWebview()));
    }

    @WindVaneInterface
    public void openPhotoLibrary(WVCallBackContext callback, String params) {
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    JSONObject data = new JSONObject();
                    if (result) {
                        data.put("sourceType", 0);
                        data.put("image", msg);
                        callback.success(data.toString());
                    } else {
                        data.put("status", "FAILED");
                        data.put("reason", msg);
                        callback.error(data.toString());
                    }
                } catch (Exception e) {
                    callback.error();
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("openPhotoLibrary", params, messageCallback, callback.getWebview()));
    }

    @WindVaneInterface
    public void openMultiPhotosLibrary(WVCallBackContext callback, String params) {
        int v = getPluginVersion(params);
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    JSONObject data = new JSONObject();
                    if (result) {
                        JSONArray jsonArray = new JSONArray(msg);
                        data.put("sourceType", 0);
                        data.put("images", jsonArray);
                        if (v == 2) {
                            data.put("v", 2);
                        }
                        callback.success(data.toString());
                    } else {
                        data.put("status", "FAILED");
                        data.put("reason", msg);
                        if (v == 2) {
                            data.put("v", 2);
                        }
                        callback.error(data.toString());
                    }
                } catch (Exception e) {
                    callback.error();
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("openMultiPhotosLibrary", params, messageCallback, callback.getWebview()));
    }

    @WindVaneInterface
    public void savePhotoToLibrary(WVCallBackContext callback, String params) {
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    if (result) {
                        callback.success();
                    } else {
                        callback.error(msg);
                    }
                } catch (Exception e) {
                    callback.error(e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("savePhotoToLibrary", params, messageCallback, callback.getWebview()));
    }

    @WindVaneInterface
    public void downloadVideoToLibrary(WVCallBackContext callback, String params) {
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    if (result) {
                        callback.success();
                    } else {
                        callback.error(msg);
                    }
                } catch (Exception e) {
                    callback.error(e.getMessage());
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("downloadVideoToLibrary", params, messageCallback, callback.getWebview()));
    }

    @WindVaneInterface
    public void cancelVideoDownload(WVCallBackContext call, String params) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            String taskId = jsonObject.getString("projectId");
            Context context = this.mContext;
            if (context instanceof TYWebViewActivity) {
                if (CameraDCIMUtil.downloadCancelMap.containsKey(taskId)) {
                    VideoDownloadInfo video = CameraDCIMUtil.downloadCancelMap.get(taskId);
                    if (video != null) {
                        // The OkHttp Call is held weakly, so it may already be cleared; success is
                        // still sent in that case because the entry itself was found.
                        WeakReference<Call> downloadCall = video.getDownloadCall();
                        if (downloadCall != null && downloadCall.get() != null) {
                            downloadCall.get().cancel();
                        }
                        call.success();
                    } else {
                        call.error("not find");
                    }
                } else {
                    call.error("not find");
                }
            }

        } catch (Exception e) {
            call.error(e.getMessage());
            e.printStackTrace();
        }
    }

    @WindVaneInterface
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getVideoDownloadProgress(WVCallBackContext call, String param) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            String projectId = jsonObject.getString("projectId");
            JSONObject result = new JSONObject();
            if (!TextUtils.isEmpty(projectId)) {
                result.put("projectId", projectId);
                Context context = this.mContext;
                if (context instanceof TYWebViewActivity) {
                    // A project with no entry in the progress map reports 0.0, so an unknown id
                    // and an unstarted download look the same; the reply is
                    // {"projectId":...,"progress":...}.
                    float progress = Optional.ofNullable((Float) CameraDCIMUtil.downloadProgressMap.get(projectId)).orElse(0.0F);
                    result.put("progress", progress);
                    call.success(result.toString());
                } else {
                    call.error("HY_PARAM_ERR");
                }
            } else {
                call.error("HY_PARAM_ERR");
            }
        } catch (Exception exception) {
            call.error();
        }
    }

    @WindVaneInterface
    public void sharePageURL(WVCallBackContext call, String param) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("value"))) {
                call.error("HY_PARAM_ERR");
                return;
            }
            String videoUrl = jsonObject.getString("value");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, videoUrl);
            mContext.startActivity(Intent.createChooser(shareIntent, "分享链接"));
            call.success();
        } catch (Exception e) {
            call.error(e.getMessage());
            e.printStackTrace();
        }
    }

    @WindVaneInterface
    public void openSharePanel(WVCallBackContext call, String param) {
        try {
            String videoUrl = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + File.separator + "markdown.jpg";
            // 分享视频内容
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoUrl));
            mContext.startActivity(Intent.createChooser(shareIntent, "分享文件"));
            call.success();
        } catch (Exception e) {
            call.error("HY_PARAM_ERR");
            e.printStackTrace();
        }
    }

    @WindVaneInterface
    private void queryDeviceParams(WVCallBackContext callback) {
        JSONObject result = new JSONObject();
        int statusbarHeight = DeviceUtils.getStatusBarHeight(getContext());
        try {
            TLogger.debug(TAG, "statusBarHeight : " + DPUtil.px2dip(statusbarHeight));
            int navigationBarHeight = 0;

            TLogger.debug(TAG, "navigationBarHeight : " + DPUtil.px2dip(navigationBarHeight));
            result.put("topSafeArea", DPUtil.px2dip(statusbarHeight));
            result.put("bottomSafeArea", DPUtil.px2dip(navigationBarHeight));
            callback.success(result.toString());
        } catch (Exception exception) {
            callback.error();
        }
    }

    @WindVaneInterface
    private void writeToClipboard(WVCallBackContext call, String params){
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            String copyText = jsonObject.getString("text");
            Clipboard mclip = new Clipboard(getContext());
            mclip.copyForJsBridge("h5_text", copyText);
            call.success();
        } catch (Exception e) {
            e.printStackTrace();
            call.error();
        }
    }

    @WindVaneInterface
    private void httpRequest(WVCallBackContext callback, String params) {
        try {
            // -1: no network available
            if(NetworkStateNotify.getNetworkState(getContext(), null) == -1){
                KAliyunUI.INSTANCE.showSnackBar(getContext(),getContext().getString(R.string.no_net_tip), KAliyunUI.ToastType.EXCEPTION);
                WVResult result = new WVResult();
                result.addData("isNetworkError",true);
                result.addData("status","EXCEPTION");
                callback.error(result);
                return;
            }
            TLogger.debug(TAG, "参数：" + params);
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
            String apiPath = jsonObject.getString("api");
            String method = jsonObject.getString("method");
            // getIntValue gives 0 when "timeout" is missing, so such requests take the default
            // path below.
            int timeout = jsonObject.getIntValue("timeout");
            com.alibaba.fastjson.JSONObject args = jsonObject.getJSONObject("args");
            String argsString = "";
            if (args != null) {
                argsString = args.toJSONString();
            }
            IWVWebView webView = callback.getWebview();
            String tagName = "";
            // The tag name is only available from TYPHAWVUCWebView and is left empty for other
            // webviews; only the default path uses it.
            if(webView instanceof TYPHAWVUCWebView) {
                tagName = ((TYPHAWVUCWebView) webView).getTagName();
            }

            // The page's timeout only selects the path and is not sent: 120 takes the long-timeout
            // call with the stored "http_read_timeout" (180 when unset) and no tag name, while 30
            // or a missing value uses callApiAsyncFromJSBridge with the tag name.
            if (timeout > 60) {
                int cacheReadTimeOut = SharedPreferencesUtils.getInt(callback.getWebview().getContext(), "http_read_timeout", HTTP_READ_TIMEOUT_DEFAULT);
                ApiCaller.getInstance().callApiAsyncSetTimeoutFromJSBridge(apiPath, method, argsString, cacheReadTimeOut, new ApiCaller.ApiCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onResponse(com.alibaba.fastjson.JSONObject response, String originalJson) {
                        // The page receives originalJson, the response text as received, not the
                        // parsed object re-serialized.
                        super.onResponse(response);
                        callback.success(originalJson);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Only the exception message reaches the page, placed in the WVResult
                        // result field.
                        super.onFailure(call, e);
                        WVResult wvResult = new WVResult();
                        wvResult.setResult(e.getMessage());
                        callback.error(wvResult);
                    }
                });
            }else {
                ApiCaller.getInstance().callApiAsyncFromJSBridge(tagName, apiPath, method, argsString, new ApiCaller.ApiCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onResponse(com.alibaba.fastjson.JSONObject response, String originalJson) {
                        super.onResponse(response);
                        callback.success(originalJson);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        super.onFailure(call, e);
                        WVResult wvResult = new WVResult();
                        wvResult.setResult(e.getMessage());
                        callback.error(wvResult);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
        }
    }

    @WindVaneInterface
    public void getEnvType(WVCallBackContext callback) {
        JSONObject env = new JSONObject();
        try {
            WVResult wvResult = new WVResult();
            env.put("env", AppEnvModeUtils.getEnvIndex());
            wvResult.setData(env);
            callback.success(wvResult);
        } catch (JSONException exception) {
            callback.error();
        }
    }

    @WindVaneInterface
    public void openWindow(WVCallBackContext callback, String param) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            String url = jsonObject.getString("url");
            RouterUtils.INSTANCE.routerNavigator(getContext(), Uri.parse(url));
            callback.success();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    public void openHalfWindow(WVCallBackContext callback, String param) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            String url = jsonObject.getString("url");
            float heightPercent = 0.8f;
            if(jsonObject.containsKey("heightPercent")){
                heightPercent = jsonObject.getFloatValue("heightPercent");
            }
            if (mContext instanceof FragmentActivity){
                BottomWebContainer.Companion.launch((FragmentActivity)mContext, url, heightPercent);
                callback.success();
            }else{
                callback.error();
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            callback.error(e.getMessage());
        }
    }

    @WindVaneInterface
    public void clearChatContext(WVCallBackContext callback, String param) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            String agentId = jsonObject.getString("agentId");
            ConversationUtils.INSTANCE.clearSessionId(agentId);
            EventBus.getDefault().post(new WVMessageEvent("message_lifecycle_agent_conversation_clear_chat_context", agentId, new MessageCallback() {
                @Override
                public void onCallback(boolean success, String sessionId) {
                    JSONObject returnJson = new JSONObject();
                    try {
                        returnJson.put("sessionId", sessionId);
                    } catch (JSONException e) {
                        callback.error();
                        return;
                    }
                    callback.success(returnJson.toString());
                }
            }, callback.getWebview()));
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    public void setBackEnabled(WVCallBackContext callback, String param) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            boolean isBackEnabled = jsonObject.getBoolean("value");
            EventBus.getDefault().post(new WVMessageEvent("setGestureBackEnabled",isBackEnabled, callback.getWebview()));
            callback.success();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    public void setScrollEnabled(WVCallBackContext callback, String param) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            boolean isScrollEnabled = jsonObject.getBoolean("value");
            EventBus.getDefault().post(new WVMessageEvent("event_set_scroll_enabled",isScrollEnabled, callback.getWebview()));
            callback.success();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    @WindVaneInterface
    public void getCurrentMessage(WVCallBackContext callback, String params) {
        PluginClipBoard.PluginData clipboard = PluginClipBoard.INSTANCE.copy();
        if (clipboard == null || clipboard.getBean() == null) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(clipboard.getBean());
            jsonObject.put("clickedContentIndex", clipboard.getIndex());
            callback.success(jsonObject.toString());
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Answers {"result":...} with the version string literal written below, not a value read from
     * the package manager.
     */
    public void getVersionName(WVCallBackContext callback) {
        JSONObject versionInfo = new JSONObject();
        try {
            WVResult wvResult = new WVResult();
            versionInfo.put("result", "3.16.2");
            wvResult.setData(versionInfo);
            callback.success(wvResult);
        } catch (JSONException exception) {
            callback.error();
        }
    }

    /**
     * Answers "true" or "false" from AppUpdateManager.getForUpdates, built on the application
     * context.
     */
    public void getVersionUpdate(WVCallBackContext callback) {
        AppUpdateManager appUpdateManager = new AppUpdateManager(SystemUtils.sApplication);
        boolean b = appUpdateManager.getForUpdates();
        callback.success(String.valueOf(b));
    }

    /**
     * The raw param string goes to SessionContext unchanged, and success is sent as soon as
     * sendMessageForJsBridge returns, so it means the message was handed off.
     */
    private void callSSE(WVCallBackContext callback, String param) {
        if (sessionContext == null) {
            sessionContext = new SessionContext();
        }
        sessionContext.sendMessageForJsBridge(param);

        callback.success();
    }

    /**
     * Cancels the connection of the SessionContext created by callSSE; before any callSSE there is
     * nothing to cancel and an error is returned.
     */
    private void stopSSE(WVCallBackContext callback, String param) {
        if (sessionContext == null) {
            callback.error();
            return;
        }
        sessionContext.cancelConnection();
        callback.success();
    }

    /**
     * ShareManager parses params and performs the share; its result maps to success or to an error
     * WVResult built from its error message.
     */
    public void callSocialShare(WVCallBackContext callback, String params) {
        ShareManager.INSTANCE.shareByJsBridge(getContext(), params, (isSuccess, errMsg) -> {
            if (isSuccess) {
                callback.success();
            } else {
                callback.error(new WVResult(errMsg));
            }
        });
    }

    @Override
    public boolean isWhiteHost(String url) {
        return WebUtils.isWhiteHost(url);
    }

    /**
     * Returns 1 unless params is JSON with an integer-like "v". Empty text, malformed JSON and a
     * missing key all give 1; {"v":2} gives 2, and org.json's optInt also turns {"v":"2"} into 2.
     * params must not be null, because isEmpty is called on it.
     */
    private int getPluginVersion(@NonNull String params) {
        int v = 1;
        if (!params.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                v = jsonObject.optInt("v", 1);
            } catch (JSONException e) {
                // ignore
            }
        }
        return v;
    }

    /**
     * An empty agentId is rejected. An empty draft deletes the cached conversation content for
     * that agent. Otherwise the existing cache bean, or a new one, gets the agentId, the draft
     * flag and the text, and is saved.
     */
    private void setAgentDraft(WVCallBackContext callBack, String params) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        String agentId = jsonObject.getString("agentId");
        if (TextUtils.isEmpty(agentId)) {
            callBack.error();
            return;
        }
        String draft = jsonObject.getString("draft");
        if (TextUtils.isEmpty(draft)) {
            AgentConversationUtils.removeConversationContent(getContext(), agentId);
            callBack.success();
            return;
        }

        AgentCacheBean agentCacheBean = AgentConversationUtils.getConversationContent(agentId);
        if (agentCacheBean == null) {
            agentCacheBean = new AgentCacheBean();
        }
        agentCacheBean.setAgentId(agentId);
        agentCacheBean.setDraft(true);
        agentCacheBean.setChatContent(draft);
        AgentConversationUtils.saveConversationContent(agentCacheBean);
        callBack.success();
    }

    /**
     * With no cache entry a fresh bean is used. org.json's put removes a key whose value is null,
     * so if the bean's chat content is null the page receives {} with no "draft" key.
     */
    private void getAgentDraft(WVCallBackContext callBack, String params) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        String agentId = jsonObject.getString("agentId");
        AgentCacheBean agentCacheBean = AgentConversationUtils.getConversationContent(agentId);
        if (agentCacheBean == null) {
            agentCacheBean = new AgentCacheBean();
        }
        try {
            JSONObject drafts = new JSONObject();
            drafts.put("draft", agentCacheBean.getChatContent());
            WVResult wvResult = new WVResult();
            wvResult.setData(drafts);
            callBack.success(wvResult);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.error();
        }
    }

    /**
     * Walks "agentIds" in order and keeps only agents whose cache holds non-empty content; for
     * ["a","b"] where only "b" has a draft, the reply is {"drafts":[{"agentId":"b","draft":...}]}.
     * A missing or empty list gives {"drafts":[]}.
     */
    private void getBatchAgentDraft(WVCallBackContext callBack, String params) {
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(params);
        com.alibaba.fastjson.JSONArray agentIds = object.getJSONArray("agentIds");
        List<com.alibaba.fastjson.JSONObject> draftBeans = new ArrayList<>();
        if (agentIds != null && agentIds.size() > 0) {
            for (int i = 0; i < agentIds.size(); i++) {
                String agentId = agentIds.getString(i);
                AgentCacheBean agentCacheBean = AgentConversationUtils.getConversationContent(agentId);
                if (agentCacheBean != null && !TextUtils.isEmpty(agentCacheBean.getChatContent())) {
                    com.alibaba.fastjson.JSONObject individuantema = new com.alibaba.fastjson.JSONObject();
                    individuantema.put("agentId", agentCacheBean.getAgentId());
                    individuantema.put("draft", agentCacheBean.getChatContent());
                    draftBeans.add(individuantema);
                }
            }
        }
        try {
            JSONObject drafts = new JSONObject();
            drafts.put("drafts", new JSONArray(draftBeans));
            WVResult wvResult = new WVResult();
            wvResult.setData(drafts);
            callBack.success(wvResult);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.error();
        }
    }

    @WindVaneInterface
    public void startRecording(WVCallBackContext call, String param) {
        MessageCallback callback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    JSONObject returnJson = new JSONObject();
                    if (result) {
                        WVResult wvResult = new WVResult();
                        returnJson.put("status", true);
                        wvResult.setData(returnJson);
                        call.success(wvResult);
                    } else {
                        if (!TextUtils.isEmpty(msg) && msg.equals("paramsFail")) {
                            call.error("HY_PARAM_ERR");
                        } else {

                            call.error("HY_FAILED");
                        }
                    }
                } catch (Exception e) {
                    call.error();
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("event_open_audio_mic", param, callback, call.getWebview()));
    }

    @WindVaneInterface
    public void setScreenAlwaysOn(WVCallBackContext call, String param) {
        MessageCallback callback = new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                try {
                    JSONObject returnJson = new JSONObject();
                    if (result) {
                        WVResult wvResult = new WVResult();
                        returnJson.put("status", true);
                        wvResult.setData(returnJson);
                        call.success(wvResult);
                    } else {
                        call.error("HY_PARAM_ERR");
                    }
                } catch (Exception e) {
                    call.error();
                }
            }
        };
        EventBus.getDefault().post(new WVMessageEvent("event_keep_screen_on", param, callback, call.getWebview()));
    }

    @WindVaneInterface
    public void stopRecording(WVCallBackContext call) {
        RecorderManager.getInstance().stopRecord();
        JSONObject returnJson = new JSONObject();
        try {
            WVResult wvResult = new WVResult();
            returnJson.put("status", true);
            wvResult.setData(returnJson);
            call.success(wvResult);
        } catch (Exception e) {
            call.error("HY_FAILED");
        }
    }

    @WindVaneInterface
    public void openImageBrowser(WVCallBackContext call, String param){
        PicPreviewActivity.launch(ActivityRecordManager.INSTANCE.getTopActivityRecord(), param, true, new MessageCallback() {
            @Override
            public void onCallback(boolean result, String msg) {
                if (result) {
                    call.success();
                } else {
                    TLogger.error(TAG, msg);
                    call.error();
                }
            }
        });
    }

    @WindVaneInterface
    public void showAppScoreAlert(WVCallBackContext call, String param){
        TLogger.debug(TAG, "showAppScoreAlert api entry");
        if(mContext instanceof FragmentActivity) {
            if(ScoreAlertWindow.Companion.isScoreAlertPopup((FragmentActivity) mContext)) {
                ScoreAlertWindow scoreAlertWindow = new ScoreAlertWindow();
                scoreAlertWindow.showApprovePopup((FragmentActivity) mContext);
            }
            call.success();
        }else{
            call.error("HY_FAILED");
        }
    }

    @WindVaneInterface
    public void showToast(WVCallBackContext call, String param){
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(param);
            String text = object.getString("text");
            String type = object.getString("type");
            String uiStyle = object.getString("uiStyle");
            if(TYChatAnywhereDialog.Companion.isShowing()){
                KAliyunUI.INSTANCE.showToast(text);
            }else{
                KAliyunUI.INSTANCE.showSnackBar(getContext(),text,getToastTypeByStyle(type),"dark".equals(uiStyle));
            }

            call.success();
        }catch (Exception exception){
            call.error("HY_FAILED");
        }

    }

    /**
     * Maps the page's toast type to a snackbar type: "error" to EXCEPTION, "success" to SUCCESS,
     * "warning" to WARNING; "loading", "info", empty and any unknown value all give LOADING.
     */
    private KAliyunUI.ToastType getToastTypeByStyle(String type){
        if(TextUtils.isEmpty(type)){
            type = "info";
        }
        switch (type){
            case "error":
                return KAliyunUI.ToastType.EXCEPTION;
            case "success":
                return KAliyunUI.ToastType.SUCCESS;
            case "loading":
            case "info":
                return KAliyunUI.ToastType.LOADING;
            case "warning":
                return KAliyunUI.ToastType.WARNING;

        }

        return KAliyunUI.ToastType.LOADING;
    }

    @WindVaneInterface
    public void openExternalURL(WVCallBackContext call, String param){
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(param);
            String url = object.getString("url");
            if(Patterns.WEB_URL.matcher(url).matches()){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
                call.success();
            }else{
                call.error("HY_FAILED");
            }

        }catch (Exception exception){
            call.error("HY_FAILED");
        }

    }

    @WindVaneInterface
    public void postGlobalNotification(WVCallBackContext call, String param){
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(param);
            String eventName = object.getString("eventName");
            com.alibaba.fastjson.JSONObject params = object.getJSONObject("param");

            String globalEventName = "JSGlobalEvent."+eventName;
            String paramsJson = "";
            if(params != null) {
                paramsJson = params.toJSONString();
            }
            WVStandardEventCenter.postNotificationToJS(eventName, paramsJson);
            EventBus.getDefault().post(new MessageEvent(globalEventName, paramsJson));
            call.success();
        }catch (Exception exception){
            call.error("HY_FAILED");
        }

    }

    @WindVaneInterface
    public void setInterfaceOrientation(WVCallBackContext call, String param){
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(param);
            String orientation = object.getString("value");
            EventBus.getDefault().post(new MessageEvent("event_set_interface_orientation", orientation));
            call.success();
        }catch (Exception exception){
            call.error("HY_FAILED");
        }

    }

    @WindVaneInterface
    public void setPageId(WVCallBackContext call, String param){
        try {

            com.alibaba.fastjson.JSONObject object = JSON.parseObject(param);
            String pageId = object.getString("pageId");
            String errorMsg = null;
            if(ActivityRecordManager.INSTANCE.getTopActivityRecord() instanceof TongYiBaseActivity){
                if(!TextUtils.isEmpty(pageId)) {
                    ((TongYiBaseActivity)ActivityRecordManager.INSTANCE.getTopActivityRecord()).setBackPage(pageId);
                    call.success();
                    return;
                }else{
                    errorMsg = "pageId不能为空";
                }
            }else{
                errorMsg = "不支持的页面";
            }
            WVResult wvResult = new WVResult();
            wvResult.setResult(errorMsg);
            call.error(wvResult);
        }catch (Exception exception){
            call.error("HY_PARAM_ERR");
        }

    }

    @WindVaneInterface
    public void backToPage(WVCallBackContext call, String param){
        try {

            com.alibaba.fastjson.JSONObject object = JSON.parseObject(param);
            String pageId = object.getString("pageId");
            String errorMsg = null;
            if(!TextUtils.isEmpty(pageId)) {
                ActivityRecordManager.INSTANCE.popToBackPage(pageId);
                call.success();
                return;
            }else{
                errorMsg = "pageId不能为空";
            }

            WVResult wvResult = new WVResult();
            wvResult.setResult(errorMsg);
            call.error(wvResult);
        }catch (Exception exception){
            call.error("HY_PARAM_ERR");
        }

    }

    @WindVaneInterface
    public void uploadLog(WVCallBackContext call, String param){
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(param);
            boolean needToast = jsonObject.getBoolean("needToast");
            if(needToast){
                KAliyunUI.INSTANCE.showSnackBar(mContext,"正在上传中...", KAliyunUI.ToastType.LOADING);
            }
            DeveloperUtil.uploadTodayTLogFile(new MessageCallback() {
                @Override
                public void onCallback(boolean success, String message) {
                    if(success){
                        call.success();
                    }else{
                        call.error(new WVResult(message));
                    }
                }
            });
        }catch (Exception exception){
            call.error("HY_PARAM_ERR");
        }

    }

    @WindVaneInterface
    private void getNetworkStatus(WVCallBackContext callback) {
        try {
            String status = NetworkStateNotify.getNetworkStateString(getContext(), null);
            WVResult wvResult = new WVResult();
            JSONObject statusJsonObject = new JSONObject();
            statusJsonObject.put("status",status);
            wvResult.setData(statusJsonObject);
            callback.success(wvResult);
        }catch (Exception e){
            callback.error("HY_FAILED");
        }

    }

    /**
     * The four NUI actions share one shape: params go to a subscriber under a "jsb_nui_" event
     * name, and its flag and message become success or error, with the message as the payload
     * either way.
     */
    private void nuiInit(WVCallBackContext callback, String params){
        EventBus.getDefault().post(new WVMessageEvent("jsb_nui_init", params, (flag, msg)->{
            if(flag){
                callback.success(msg);
            }else{
                callback.error(msg);
            }
        }, callback.getWebview()));

    }

    /**
     * Same shape as nuiInit, posting "jsb_nui_release".
     */
    private void nuiRelease(WVCallBackContext callback, String params){
        EventBus.getDefault().post(new WVMessageEvent("jsb_nui_release", params, (flag, msg)->{
            if(flag){
                callback.success(msg);
            }else{
                callback.error(msg);
            }
        }, callback.getWebview()));
    }

    /**
     * Same shape as nuiInit, posting "jsb_nui_start_dialog".
     */
    private void nuiStartDialog(WVCallBackContext callback, String params){
        EventBus.getDefault().post(new WVMessageEvent("jsb_nui_start_dialog", params, (flag, msg)->{
            if(flag){
                callback.success(msg);
            }else{
                callback.error(msg);
            }
        }, callback.getWebview()));
    }

    /**
     * Same shape as nuiInit, posting "jsb_nui_stop_dialog".
     */
    private void nuiStopDialog(WVCallBackContext callback, String params){
        EventBus.getDefault().post(new WVMessageEvent("jsb_nui_stop_dialog", params, (flag, msg)->{
            if(flag){
                callback.success(msg);
            }else{
                callback.error(msg);
            }
        }, callback.getWebview()));
    }

}
