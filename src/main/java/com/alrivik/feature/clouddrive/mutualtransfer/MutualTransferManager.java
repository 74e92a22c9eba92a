/*
 * Routes files and text from the system share sheet, ACTION_VIEW opens and in-app callers into the
 * self-chat group and its web pages. Shared intents are turned into file paths by
 * ExternalUriParser. Storage permission is requested when any path needs it, and the path list is
 * then posted on the UI thread to either the send-to-PC page or the nearby-transfer page, carried
 * as URL-encoded JSON in a qk_params query. Text and file-model sends first check that the user is
 * logged in, then insert the message through GroupDBHelper and hand it to GroupManager once the
 * insert reports back. A static login observer is the only shared state; it lives from the login
 * prompt until one of its callbacks clears it.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.GroupManager;
import com.elmeza.group.db.GroupDBHelper;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.DeviceInfo;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SendFileMessageData;
import com.elmeza.group.model.message.SelfFileMessage;
import com.ucweb.common.util.network.URLUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.group.GroupConstant;
import com.alrivik.feature.clouddrive.mutualtransfer.model.ModelHelper;
import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualUtil;
import com.alrivik.feature.clouddrive.upload.ExternalUriParser;
import com.alrivik.feature.personal.login.ILoginObserver;
import com.alrivik.feature.personal.login.LoginObserverRegister;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.readingcenter.net.UrlEncodeUtils;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.files.util.FileTypeUtil;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.RequestConfig;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.permission.scene.StorageScene;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MutualTransferManager {
    private static final String TAG = "MutualTransferManager";
    public static final String CLOUD_FILE_GROUP_FOLDER_PAGE_URL =
            "http://www.cloud.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/files";
    private static final String MUTUAL_TRANSFER_PAGE_URL =
            "https://www.cloud.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/mutual_transport/main";
    private static final String GROUP_MAIN_PAGE_URL =
            "https://www.cloud.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/main";
    public static final String PC_PAGE_URL =
        "https://b.cloud.example/apps/GrWDngCev/routes/QiXzTwasR?entry=xxx&uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2%7Cqk_enable_gesture%3Afalse%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AW_PAGE_REFRESH%400";
    public static final String GROUP_CHAT_PAGE_URL =
            "https://www.cloud.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/chat";
    /**
     * dispatchTransfer compares against these two transfer types with equals. Any other value,
     * null included, makes the dispatch do nothing.
     */
    public static final String SEND_TO_PC_TRANSFER_TYPE = "send_to_pc";
    public static final String NEARBY_TRANSFER_TYPE = "nearby";
    /**
     * Same value as GroupConstant.GROUP_DIR, exposed under a send-to-PC name.
     */
    public static final String SEND_TO_PC_TARGET_DIRS = GroupConstant.GROUP_DIR;

    /**
     * 处理来自系统分享面板的单个文件的逻辑
     */
    public static void handleSendIntent(Intent intent, String transferType){
        // The action compare ignores case, so only a SEND action reaches the parser. The parser's
        // callback delivers the resolved path to handleSendSingleFileUrl.
        if (intent != null && Intent.ACTION_SEND.equalsIgnoreCase(intent.getAction())) {
            // The cast requires the current context to be an Activity; any other context throws
            // ClassCastException here.
            new ExternalUriParser((Activity) ContextManager.getContext(), intent).parseFilePath(url -> handleSendSingleFileUrl(transferType, url));
        } else {
            ULog.d(TAG, "handleSendSingleFile fail!!");
        }
    }

    /**
     * 处理来自系统分享面板的多个文件的逻辑
     */
    public static void handleSendMultipleIntent(Intent intent, String transferType){
        if (intent != null && Intent.ACTION_SEND_MULTIPLE.equalsIgnoreCase(intent.getAction())) {
            // EXTRA_STREAM carries the list of shared URIs. If it is absent the list is null and
            // nothing is sent, with no message to the user.
            ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            ULog.d(TAG, "sendMultipleFile fileUris=" + fileUris);
            if (fileUris != null) {
                // Path resolution for the whole list runs on a worker thread.
                // parseSendMultipleFiles later moves back to the UI thread for permission or
                // dispatch.
                ThreadManager.execute(() -> parseSendMultipleFiles(intent, fileUris, transferType));
            }
        } else {
            ULog.d(TAG, "handleSendMultipleFile fail!!");
        }
    }

    /**
     * 处理以 ACTION_VIEW 打开的文件
     */
    public static void handleViewIntent(Intent intent, String transferType){
        if (intent != null && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            // Same flow as handleSendIntent, but the resolved path goes to handleBrowserFileUrl.
            new ExternalUriParser((Activity) ContextManager.getContext(), intent).parseFilePath(url -> handleBrowserFileUrl(transferType, url));
        } else {
            ULog.d(TAG, "handleBrowserFile fail!!");
        }
    }

    /**
     * 发送文字，并上报发送结果
     */
    public static void sendTextToPc(String content, String fromWhere, boolean isToPc, ValueCallback<MessageData> callback) {
        // The login state used by the statistics is refreshed before sending, so the later report
        // reflects the state at the time of the send.
        SendToPCStat.refreshLoginState();
        // The wrapped callback hands the result to the caller first and then reports it, either to
        // the PC send path or as a cross-device result depending on isToPc.
        sendTextMessage(content, fromWhere, messageData -> reportSendToPcResult(callback, isToPc, content, fromWhere, messageData));
    }

    /**
     * 发送文字
     */
    public static void sendTextMessage(String content, String fromWhere, ValueCallback<MessageData> callback){
        //无网的情况
        if (!NetworkUtil.isNetworkConnected()){
            // With no network, nothing is stored or sent. A failed text message is built locally
            // with a fresh local id and the current time, and status code -3 with "no network" is
            // put in both the status JSON and the mute warning. It is handed to the callback at
            // once, on the calling thread.
            MessageData messageData = new MessageData();
            messageData.setLocalMsgId(UUID.randomUUID().toString());
            messageData.setConversationType(Constant.SELF_GROUP);
            messageData.setMessageType(String.valueOf(Constant.TEXT_MESSAGE_TYPE));
            messageData.setMessage(content);
            messageData.setSendTime(String.valueOf(System.currentTimeMillis()));
            SelfFileMessage selfFileMessage = new SelfFileMessage();
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setFr("android");
            selfFileMessage.setDeviceInfo(deviceInfo);
            // The extra field holds a SelfFileMessage whose device info has fr set to "android",
            // serialized through toJson3.
            messageData.setExtra(selfFileMessage.toJson3().toJSONString());
            JSONObject status = new JSONObject();
            status.put("code", -3);
            status.put("error_msg", "no network");
            messageData.setMuteWarning("-3");
            messageData.setStatusCode(String.valueOf(Constant.sendFail));
            messageData.setStatusMsg(status.toString());
            callback.onReceiveValue(messageData);
        } else if (!AccountManager.getInstance().isLogin()){
            PersonalLoginParams loginParams = new PersonalLoginParams();
            loginParams.setNeedBindMobile(false);
            loginParams.setLoginType("2");
            // Stored in the static field so that each callback can unregister this same instance
            // and then clear the reference.
            loginObserver = new ILoginObserver() {
                @Override
                public void onSuccess(String guestToken, boolean isFirstLogin) {
                    // The group host service is confirmed synchronously before sending, so the
                    // send on the worker thread runs after that message has been handled.
                    MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CONFIRM_GROUP_HOST_SERVICE_INIT);
                    LoginObserverRegister.unregister(loginObserver);
                    loginObserver = null;
                    sendTextAfterLogin(content, fromWhere, callback);
                }

                @Override
                public void onFailure(String desc) {
                    // Login failure produces a failed message with code -2 and "login failure".
                    // Unlike the no-network case, it is delivered through the observer callback,
                    // after the login UI finishes.
                    LoginObserverRegister.unregister(loginObserver);
                    MessageData messageData = new MessageData();
                    messageData.setLocalMsgId(UUID.randomUUID().toString());
                    messageData.setConversationType(Constant.SELF_GROUP);
                    messageData.setMessageType(String.valueOf(Constant.TEXT_MESSAGE_TYPE));
                    messageData.setMessage(content);
                    messageData.setSendTime(String.valueOf(System.currentTimeMillis()));
                    messageData.setStatusCode(String.valueOf(Constant.sendFail));
                    SelfFileMessage selfFileMessage = new SelfFileMessage();
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setFr("android");
                    selfFileMessage.setDeviceInfo(deviceInfo);
                    messageData.setExtra(selfFileMessage.toJson3().toJSONString());
                    JSONObject status = new JSONObject();
                    status.put("code", -2);
                    messageData.setMuteWarning("-2");
                    status.put("error_msg", "login failure");
                    messageData.setStatusCode(String.valueOf(Constant.sendFail));
                    messageData.setStatusMsg(status.toString());
                    callback.onReceiveValue(messageData);
                    loginObserver = null;
                }

                @Override
                public void onCancel() {
                    // Cancel is reported like failure, with the same code -2 but the error text
                    // "login cancel".
                    LoginObserverRegister.unregister(loginObserver);
                    MessageData messageData = new MessageData();
                    messageData.setLocalMsgId(UUID.randomUUID().toString());
                    messageData.setConversationType(Constant.SELF_GROUP);
                    messageData.setMessageType(String.valueOf(Constant.TEXT_MESSAGE_TYPE));
                    messageData.setMessage(content);
                    messageData.setSendTime(String.valueOf(System.currentTimeMillis()));
                    messageData.setStatusCode(String.valueOf(Constant.sendFail));
                    SelfFileMessage selfFileMessage = new SelfFileMessage();
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setFr("android");
                    selfFileMessage.setDeviceInfo(deviceInfo);
                    messageData.setExtra(selfFileMessage.toJson3().toJSONString());
                    JSONObject status = new JSONObject();
                    status.put("code", -2);
                    messageData.setMuteWarning("-2");
                    status.put("error_msg", "login cancel");
                    messageData.setStatusCode(String.valueOf(Constant.sendFail));
                    messageData.setStatusMsg(status.toString());
                    callback.onReceiveValue(messageData);
                    loginObserver = null;
                }

                // Mobile binding is turned off in the login params. These three callbacks only
                // release the observer and never call the send callback.
                @Override
                public void onBindMobileSuccess() {
                    LoginObserverRegister.unregister(loginObserver);
                    loginObserver = null;
                }

                @Override
                public void onBindMobileFailure() {
                    LoginObserverRegister.unregister(loginObserver);
                    loginObserver = null;
                }

                @Override
                public void onBindMobileCancel() {
                    LoginObserverRegister.unregister(loginObserver);
                    loginObserver = null;
                }
            };
            // The observer must be registered before the login window is requested, or an early
            // result could be missed.
            LoginObserverRegister.register(loginObserver);
            loginParams.setAccountDefine(new AccountDefine<>(
                            AccountDefine.Style.DEFAULT,
                            AccountDefine.CallMethod.MSG,
                            AccountDefine.LoginEntry.SEND_TEXT_TO_PC,
                            AccountDefine.BindEntry.OTHERS
                    )
            );
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, loginParams);
        } else {
            // Already logged in and online: the message is stored and sent on a worker thread.
            sendTextOnWorker(content, fromWhere, callback);
        }
    }

    /**
     * 打开云盘文件
     */
    public static void openCloudDriveFolder(String fid) {
        // The payload becomes
        // {"params":{"tab":"file","crumbPopPage":1,"fid":fid},"flutter_view_mode":{"immerse":true},"statParams":{"entry":...}}.
        // HashMap does not keep key order, so the JSON key order can vary.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> paramData = new HashMap<>();
        paramData.put("tab", "file");
        paramData.put("crumbPopPage", 1);
        paramData.put("fid", fid);
        data.put("params", paramData);

        Map<String, Object> flutter = new HashMap<>();
        flutter.put("immerse", true);
        data.put("flutter_view_mode", flutter);
        Map<String, Object> stat = new HashMap<>();
        stat.put("entry", "quarkhome_card");
        data.put("statParams", stat);

        UrlLoadParam urlloadparam = new UrlLoadParam();
        // The JSON is URL-encoded before it is appended, so the payload stays one query value. The
        // page is then opened through the LOAD_URL message.
        urlloadparam.url = CLOUD_FILE_GROUP_FOLDER_PAGE_URL +
                "&qk_params=" + UrlEncodeUtils.encode(JSON.toJSONString(data));
        urlloadparam.loadFrom = UrlLoadParam.LOAD_FROM_CLOUD_DRIVE;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlloadparam);
    }

    /**
     * Opens the self-chat group page for the current GroupManager session. When shouldOpenFile is
     * set and fid is not empty, the payload also asks the page to open that file. spmCode is
     * passed through as the view entry for statistics.
     */
    public static void openSelfGroupChat(boolean shouldOpenFile, String fid, String spmCode) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", "发给自己");
        data.put("conversationId", GroupManager.getInstance().getSessionId());
        data.put("conversationType", Constant.SELF_GROUP);
        // An empty or null fid leaves out openFile entirely, even when shouldOpenFile is true.
        if (shouldOpenFile && !TextUtils.isEmpty(fid)) {
            Map<String, Object> openFile = new HashMap<>();
            openFile.put("fid", fid);
            data.put("openFile", openFile);
        }
        Map<String, Object> flutter = new HashMap<>();
        flutter.put("immerse", true);
        data.put("flutter_view_mode", flutter);
        Map<String, Object> stat = new HashMap<>();
        stat.put("entry", "quark_home");
        stat.put("view_entry", spmCode);
        data.put("statParams", stat);


        UrlLoadParam loadParam = new UrlLoadParam();
        loadParam.url = GROUP_CHAT_PAGE_URL +
                "&qk_params=" + UrlEncodeUtils.encode(JSON.toJSONString(data));
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_CLOUD_DRIVE;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    /**
     * 打开发到pc页面
     */
    public static void openSendToPcPage(List<String> files) {
        // Each path becomes {file_path, file_name, size, file_type}. File.length() returns 0 for a
        // missing file, so a stale path still gets an entry with size 0. An empty input list
        // yields an empty file_data array.
        List<Map<String, Object>> fileList = new ArrayList<>();
        for (String file : files){
            File file1 = new File(file);
            String fileName = file1.getName();
            long totalLength = file1.length();
            int fileType = FileTypeUtil.getFileType(file1).value;
            Map<String, Object> fileData = new HashMap<>();
            fileData.put("file_path", file);
            fileData.put("file_name", fileName);
            fileData.put("size", totalLength);
            fileData.put("file_type", fileType);
            fileList.add(fileData);
        }
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> paramData = new HashMap<>();
        paramData.put("action", SEND_TO_PC_TRANSFER_TYPE);
        Map<String, Object> queryData = new HashMap<>();
        // The send-to-PC page reads the files from params.query.file_data, next to params.action.
        queryData.put("file_data", fileList);
        paramData.put("query", queryData);
        data.put("params", paramData);
        Map<String, Object> flutter = new HashMap<>();
        flutter.put("immerse", true);
        data.put("flutter_view_mode", flutter);
        Map<String, Object> stat = new HashMap<>();
        stat.put("view_entry", "sys_panel");
        data.put("statParams", stat);
        UrlLoadParam urlloadparam = new UrlLoadParam();
        urlloadparam.url = GROUP_MAIN_PAGE_URL +
                "&qk_params=" + UrlEncodeUtils.encode(JSON.toJSONString(data));
        urlloadparam.loadFrom = UrlLoadParam.LOAD_FROM_CLOUD_DRIVE;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlloadparam);
    }

    /**
     * 互传助手
     */
    public static void openNearbyTransferPage(List<String> files) {
        // Builds the same per-file entries as openSendToPcPage, but places them differently in the
        // payload.
        List<Map<String, Object>> fileList = new ArrayList<>();
        for (String file : files){
            File file1 = new File(file);
            String fileName = file1.getName();
            long totalLength = file1.length();
            int fileType = FileTypeUtil.getFileType(file1).value;
            Map<String, Object> fileData = new HashMap<>();
            fileData.put("file_path", file);
            fileData.put("file_name", fileName);
            fileData.put("size", totalLength);
            fileData.put("file_type", fileType);
            fileList.add(fileData);
        }
        Map<String, Object> data = new HashMap<>();
        // The nearby page takes the list at the top level as files_data, with transfer_type beside
        // it rather than nested under params.
        data.put("files_data", fileList);
        Map<String, Object> flutter = new HashMap<>();
        flutter.put("immerse", true);
        data.put("flutter_view_mode", flutter);
        data.put("transfer_type", NEARBY_TRANSFER_TYPE);
        Map<String, Object> stat = new HashMap<>();
        stat.put("view_entry", "sys_panel");
        data.put("statParams", stat);
        UrlLoadParam urlloadparam = new UrlLoadParam();
        urlloadparam.url = MUTUAL_TRANSFER_PAGE_URL +
                "&qk_params=" + UrlEncodeUtils.encode(JSON.toJSONString(data));
        urlloadparam.loadFrom = UrlLoadParam.LOAD_FROM_CLOUD_DRIVE;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlloadparam);
    }

    /**
     * 在群内发送文件
     */
    public static void sendFileModelsWithLogin(List<SendFileToPCModel> models, SendToPCDialog.GoToOtherPageCallBack callBack) {
        // When logged out, only a success runnable is attached to the login params. The models are
        // sent only after a successful login, and this method does nothing more on other outcomes.
        if (!AccountManager.getInstance().isLogin()) {
            PersonalLoginParams loginParams = new PersonalLoginParams();
            loginParams.setNeedBindMobile(false);
            loginParams.setLoginType("2");
            loginParams.setLoginSuccessRunnable(
                    new Runnable() {
                        @Override
                        public void run() {
                            sendFileModelsAfterLogin(models, callBack);
                        }
                    });
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, loginParams);
        } else {
            sendFileModelsToPc(models, callBack);
        }
    }

    private static void sendFileModelsToPc(List<SendFileToPCModel> models, SendToPCDialog.GoToOtherPageCallBack callBack) {
        // A null or empty list returns before any group id is made or work is scheduled.
        if (models == null || models.isEmpty()) {
            return;
        }
        // All models in one call share this random group id, so they are stored and sent as one
        // grouped message.
        String groupID = UUID.randomUUID().toString();
        // Only the first model decides locality for the whole batch. For two local models, both
        // get the same group id and have their name and size read from disk; remote models keep
        // their name and size and only get the group id.
        boolean isLocal = models.get(0).isLocal();
        if (isLocal) {
            for (SendFileToPCModel model : models) {
                File file = new File(model.getFilePath());
                model.setGroupID(groupID);
                model.setFileName(file.getName());
                model.setFileSize(file.length());
            }
        } else {
            for (SendFileToPCModel model : models) {
                model.setGroupID(groupID);
            }
        }
        org.json.JSONObject extra = models.get(0).getExtra();
        // from_where is read from the first model's extra, falling back to an empty string. It
        // selects the page name and spm code used by the dialog and statistics.
        String fromWhere = extra != null ? extra.optString("from_where") : "";
        String toastPageName = MutualUtil.getPageName(fromWhere);
        String spmCode = MutualUtil.getSpmCode(fromWhere);
        // The database insert and send are started on a worker thread.
        ThreadManager.execute(() -> saveSendFileMessages(models, groupID, isLocal, toastPageName, spmCode, fromWhere, callBack)
        );
    }

    /**
     * 本地文件存入群内，不用手动点发送
     */
    public static SendFileMessageData saveLocalFilesToGroup(List<SendFileToPCModel> models) {
        if (models == null || models.isEmpty()) {
            return null;
        }
        String groupID = UUID.randomUUID().toString();
        for (SendFileToPCModel model : models) {
            File file = new File(model.getFilePath());
            model.setGroupID(groupID);
            model.setFileName(file.getName());
            model.setFileSize(file.length());
        }
        SendFileMessageData fileMessageData = ModelHelper.createSendFileMessage(models);
        // Runs once the insert reports a change. The files are then sent on a worker thread with
        // isLocal true and from_where fixed to "local_doc".
        GroupDBHelper.DataChangedCallback<Integer> callback = new GroupDBHelper.DataChangedCallback<Integer>() {
            @Override
            public void onDataChanged(Integer data) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("from_where", "local_doc");
                ThreadManager.execute(() -> GroupManager.getInstance().sendFiles(Collections.singletonList(fileMessageData), true, map));
            }
        };
        // Storing first means the message exists in the database before the send starts.
        GroupDBHelper.insertOrUpdateMessagesAsync(fileMessageData.getFileList(), callback, true);
        return fileMessageData;
    }

    private static void sendFileModelsAfterLogin(List<SendFileToPCModel> models, SendToPCDialog.GoToOtherPageCallBack callBack) {
        sendFileModelsToPc(models, callBack);
    }

    /**
     * The one pending login observer for text sending. It is set in sendTextMessage and cleared by
     * whichever login callback runs.
     */
    private static ILoginObserver loginObserver;

    private static void sendTextAfterLogin(String content, String fromWhere, ValueCallback<MessageData> callback) {
        sendTextOnWorker(content, fromWhere, callback);
    }

    private static void sendTextOnWorker(String content, String fromWhere, ValueCallback<MessageData> callback) {
        ThreadManager.execute(() -> saveTextMessage(content, fromWhere, callback));
    }

    private static void saveTextMessage(String content, String fromWhere, ValueCallback<MessageData> callback) {
        // The text message is built by ModelHelper, stored asynchronously, and sent only from the
        // insert callback, so the database row exists before sending.
        MessageData messageData = ModelHelper.createTextMessage(content);
        GroupDBHelper.DataChangedCallback<Integer> callback1 = new GroupDBHelper.DataChangedCallback<Integer>() {
            @Override
            public void onDataChanged(Integer data) {
                sendMessageWithStat(fromWhere, content, messageData, callback, data);
            }
        };
        GroupDBHelper.insertOrUpdateMessagesAsync(Collections.singletonList(messageData), callback1, true);
    }

    private static void dispatchFilesToGroup(List<String> paths, String transferType) {
        // Opening a page must happen on the UI thread. This hop lets callers on worker threads,
        // such as parseSendMultipleFiles, dispatch safely.
        ThreadManager.runOnUiThread(() -> dispatchTransfer(transferType, paths));

    }

    private static void dispatchTransfer(String transferType, List<String> paths) {
        if (SEND_TO_PC_TRANSFER_TYPE.equals(transferType)) {
            openSendToPcPage(paths);
        } else if (NEARBY_TRANSFER_TYPE.equals(transferType)) {
            openNearbyTransferPage(paths);
        }
    }

    /**
     * Attaches statistics to the text send. is_http is "1" for an http URL. message_type is
     * "wendang" when MutualUtil.isVtHostUrl matches, otherwise "url" for an http URL, otherwise
     * "text". For example, plain "hello" gives is_http "0" and message_type "text".
     */
    private static void sendMessageWithStat(String fromWhere, String content,
                                            MessageData messageData,
                                            ValueCallback<MessageData> callback,
                                            Integer data) {
        HashMap<String, String> stat = new HashMap<>();
        stat.put("from_where", fromWhere);
        stat.put("is_http", URLUtil.isHttpUrl(content) ? "1" : "0");
        stat.put("message_type", MutualUtil.isVtHostUrl(content) ? "wendang" : URLUtil.isHttpUrl(content) ? "url" : "text");
        // The actual send runs on a worker thread, and GroupManager delivers the result to the
        // caller's callback.
        ThreadManager.execute(() -> GroupManager.getInstance().sendMessage(messageData, callback, stat));
    }

    private static void sendFilesIfGrantedSingle(List<String> p, String transferType, Boolean isG) {
        // Dispatches only when permission was granted. A denial drops the file with no feedback.
        if (isG) {
            dispatchFilesToGroup(p, transferType);
        }
    }

    private static void showMissingFileToastSingle() {
        ToastManager.getInstance().showToast("文件不存在", (byte) 1);
    }

    private static void saveSendFileMessages(List<SendFileToPCModel> models, String groupId, boolean isLocal,
                                             String pageName, String spmCode, String fromWhere, SendToPCDialog.GoToOtherPageCallBack callBack) {
        // The file message is built from models that already carry the shared group id, then
        // stored before anything is sent.
        SendFileMessageData fileMessageData = ModelHelper.createSendFileMessage(models);
        GroupDBHelper.DataChangedCallback<Integer> callback = new GroupDBHelper.DataChangedCallback<Integer>() {
            @Override
            public void onDataChanged(Integer data) {
                // 弹弹窗
                SendToPCManager.getInstance().sendFileToPc(fileMessageData, models, groupId, isLocal, pageName, spmCode, fromWhere, callBack);
                // The SendToPCManager call (a dialog, per the existing comment) runs first in the
                // insert callback, and the network send is then queued on a worker thread with the
                // caller's from_where.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("from_where", fromWhere);
                ThreadManager.execute(() -> GroupManager.getInstance().sendFiles(Collections.singletonList(fileMessageData), isLocal, map));
            }
        };
        GroupDBHelper.insertOrUpdateMessagesAsync(fileMessageData.getFileList(), callback, true);
    }

    private static void handleSendSingleFileUrl(String transferType, String url) {
        // An empty resolved path means the shared URI could not be turned into a file, so the user
        // sees the missing-file toast on the UI thread.
        if (TextUtils.isEmpty(url)) {
            ThreadManager.runOnUiThread(MutualTransferManager::showMissingFileToastSingle);
            return;
        }
        ULog.d(TAG, "sendSingleFile parser url=" + url);
        ThreadManager.runOnUiThread(() -> sendSingleFileOrRequest(url, transferType));
    }

    private static void sendSingleFileOrRequest(String url, String transferType) {
        List<String> p = new ArrayList<>();
        p.add(url);
        // Paths readable without storage permission skip the permission request and dispatch
        // directly.
        if (FileUtils.isAccessibleWithoutPermission(url)) {
            dispatchFilesToGroup(p, transferType);
            return;
        }
        // Otherwise storage permission is requested with a rationale under the cloud-drive scene,
        // and the file is dispatched only if it is granted.
        PermissionsUtil.requestPermission(
                isG -> sendFilesIfGrantedSingle(p, transferType, isG),
                new RequestConfig.Builder().setShowRationale(true).setBizScene("CloudDrive_OpenMutualTransferPage").build(),
                StorageScene.CLOUD_DRIVE
        );
    }

    /**
     * Any exception during the callback or the report is swallowed, so a reporting failure never
     * reaches the sender. A null callback is skipped but the result is still reported.
     */
    private static void reportSendToPcResult(ValueCallback<MessageData> callback, boolean isToPc, String content, String fromWhere, MessageData messageData) {
        try{
            if (callback != null){
                callback.onReceiveValue(messageData);
            }
            String statusMsg = messageData.getStatusMsg();
            // An empty status message counts as success, with code "0". Otherwise the code is read
            // from the status JSON. For example, {"code":-3,"error_msg":"no network"} yields "-3",
            // so result is false.
            String errorCode = TextUtils.isEmpty(statusMsg) ? "0" : new org.json.JSONObject(statusMsg).optString("code");
            boolean result = "0".equals(errorCode);
            // isToPc chooses between the PC send report, which also gets the success flag and raw
            // status, and the cross-device report, which gets fixed "0" values in its second and
            // third arguments.
            if(isToPc) {
                SendToPCManager.getInstance().sendTextToPC(content, fromWhere, result, errorCode, statusMsg);
            } else {
                SendToPCStat.reportCrossDeviceResult(errorCode, "0", "0", content, fromWhere);
            }
        } catch (Exception ignore){}


    }

    /**
     * Handles the path resolved from an ACTION_VIEW intent, in the same steps as the single-share
     * path.
     */
    private static void handleBrowserFileUrl(String transferType, String url) {
        if (TextUtils.isEmpty(url)) {
            ThreadManager.runOnUiThread(MutualTransferManager::showMissingFileToast);
            return;
        }
        ULog.d(TAG, "handleBrowserFile parser url=" + url);
        ThreadManager.runOnUiThread(() -> sendBrowserFileOrRequest(url, transferType));
    }

    private static void showMissingFileToast() {
        ToastManager.getInstance().showToast("文件不存在", (byte) 1);
    }

    private static void sendBrowserFileOrRequest(String url, String transferType) {
        List<String> p = new ArrayList<>();
        p.add(url);
        // As with a single share, a path readable without permission is dispatched without asking.
        if (FileUtils.isAccessibleWithoutPermission(url)) {
            dispatchFilesToGroup(p, transferType);
            return;
        }
        PermissionsUtil.requestPermission(
                isG -> sendBrowserFileIfGranted(p, transferType, isG),
                new RequestConfig.Builder().setShowRationale(true).setBizScene("CloudDrive_OpenMutualTransferPage").build(),
                StorageScene.CLOUD_DRIVE
        );
    }

    /**
     * Dispatches the viewed file only on a granted permission; a denial ends the flow silently.
     */
    private static void sendBrowserFileIfGranted(List<String> p, String transferType, Boolean isG) {
        if (isG) {
            dispatchFilesToGroup(p, transferType);
        }
    }

    /**
     * Runs on the worker thread started by handleSendMultipleIntent. URIs that resolve to an empty
     * path are skipped without a toast.
     */
    private static void parseSendMultipleFiles(Intent intent, ArrayList<Uri> fileUris, String transferType) {
        ExternalUriParser parser = new ExternalUriParser((Activity) ContextManager.getContext(), intent);
        List<String> p = new ArrayList<>();
        // Stays true only while every path so far is readable without permission.
        boolean isLocal = true;
        for (Uri uri : fileUris) {
            String url = parser.getFilePathFromUri(uri);
            if (!TextUtils.isEmpty(url)){
                p.add(url);
                // 只要有一个文件需要权限，就整体申请权限
                if (isLocal && FileUtils.isAccessibleWithoutPermission(url)) {
                } else {
                    // After one path needs permission, the flag stays false for the rest of the
                    // list. For three files where only the second needs permission, the whole list
                    // of three goes through a single permission request.
                    isLocal = false;
                }
            }
        }
        // If no URI resolved to a path, nothing is dispatched and no toast is shown.
        if (p.isEmpty()) {
            return;
        }
        // The all-readable case dispatches straight away; dispatchFilesToGroup itself moves to the
        // UI thread.
        if (isLocal){
            dispatchFilesToGroup(p, transferType);
        } else {
            // The permission request has to start on the UI thread, so it is posted there from
            // this worker.
            ThreadManager.runOnUiThread(() -> requestStorageAndSend(p, transferType));
        }
    }

    /**
     * Requests storage once for the whole batch, so the paths are dispatched together or not at
     * all.
     */
    private static void requestStorageAndSend(List<String> p, String transferType) {
        PermissionsUtil.requestPermission(
                isG -> sendFilesIfGrantedMulti(p, transferType, isG),
                new RequestConfig.Builder().setShowRationale(true).setBizScene("CloudDrive_OpenMutualTransferPage").build(),
                StorageScene.CLOUD_DRIVE
        );
    }

    /**
     * Dispatches all collected paths on a granted permission; a denial drops the whole batch.
     */
    private static void sendFilesIfGrantedMulti(List<String> p, String transferType, Boolean isG) {
        if (isG) {
            dispatchFilesToGroup(p, transferType);
        }
    }
}
