/*
 * Takes batches of messages pushed from a PC and routes them to the screen the user is on. A batch
 * is first checked against the account's handled list by group ID. New batches are appended to a
 * per-account pending list in shared preferences, and then either the home/search page is notified
 * through NotificationCenter or the cloud-drive tab is notified through a Flutter event. The UI
 * later pulls the pending list, which is filtered by age and then cleared. The receive dialog is
 * shown by hopping UI thread, then a background file-info lookup, then the UI thread again.
 * setWindowManager must be called before any page check runs.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.efs.tracing.SpanBuilder;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.uc.util.base.net.URLUtil;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.model.CloudDriveSpUtils;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualPCMessageModel;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualThreadManager;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualUtil;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; the window manager and the dialog reference are its only mutable state,
 * and both are read on the UI thread.
 */
public class MutualPCMessageManager {

    public static final String HANDLED_SP_KEY = "cloud_drive_handled_mutual_pc_message";
    public static final String UN_HANDLE_SP_KEY = "cloud_drive_un_handle_mutual_pc_message";
    /**
     * Set once and used to decide which page is in front.
     */
    private AbsWindowManager windowManager;
    /**
     * Kept so a second batch can be merged into a dialog that is still open instead of stacking a
     * new one.
     */
    private ReceivePCMessageDialog receiveDialog;

    private MutualPCMessageManager() {
    }

    public static MutualPCMessageManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Lazy holder: the instance is created when get() first loads this class, and the JVM
     * serialises that initialisation across threads.
     */
    private static class InstanceHolder {
        private static final MutualPCMessageManager instance
                = new MutualPCMessageManager();

        static MutualPCMessageManager get() {
            return instance;
        }
    }

    /**
     * Prefixing the current uid keeps each account's stored lists apart; a uid change switches to
     * a different list without deleting the old one.
     */
    private String handledSpKey() {
        return AccountManager.getInstance().getUid() + HANDLED_SP_KEY;
    }

    private String unHandleSpKey() {
        return AccountManager.getInstance().getUid() + UN_HANDLE_SP_KEY;
    }

    /**
     * The first non-null value wins and later calls are ignored. A null first call leaves the
     * field empty, so a later call can still set it.
     */
    public void setWindowManager(AbsWindowManager windowManager) {
        if (this.windowManager == null) {
            this.windowManager = windowManager;
        }
    }

    /**
     * Hops to the UI thread first, then enrichment moves to a background thread and hands the
     * result back to the UI thread for display.
     */
    public void onPCMessagesReceived(List<MutualPCMessageModel> messages) {
        MutualThreadManager.postToUi(() -> this.enrichAndShowDialog(messages));
    }

    private void enrichAndShowDialog(List<MutualPCMessageModel> messages) {
        enrichMessagesAsync(messages, this::postShowReceiveDialog);
    }

    private void postShowReceiveDialog(List<MutualPCMessageModel> messages) {
        MutualThreadManager.postToUi(() -> this.showReceiveDialog(messages));
    }

    /**
     * Must run on the UI thread because it creates and shows a dialog.
     */
    private void showReceiveDialog(List<MutualPCMessageModel> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Page code passed to the dialog: "0" for the web home page, "1" for the search page, "-1"
        // for anything else.
        String refer;
        if (isInHomePage2()) {
            refer = "0";
        } else if (isInSearchWebPage()) {
            refer = "1";
        } else {
            refer = "-1";
        }
        // If a dialog is already visible, the new messages are added to it; otherwise a fresh
        // dialog replaces the stored reference.
        if (receiveDialog != null && receiveDialog.isShowing()) {
            receiveDialog.addModels(messages, refer);
        } else {
            receiveDialog = new ReceivePCMessageDialog(ContextManager.getContext(),
                    messages, refer);
            receiveDialog.show();
        }
    }

    /**
     * Runs the read off the UI thread, so the callback is invoked on the background thread and not
     * on the caller's thread.
     */
    public void loadUnHandleMessages(ValueCallback<List<MutualPCMessageModel>> callback) {
        MutualThreadManager.postToThread(MutualThreadManager.THREAD_BACKGROUND, () -> takeUnHandleMessages(callback));
    }

    private void takeUnHandleMessages(ValueCallback callback) {
        String messagesJson = CloudDriveSpUtils.getString(unHandleSpKey(), "");
        List<MutualPCMessageModel> messages = new ArrayList<>();
        if (!TextUtils.isEmpty(messagesJson)) {
            messages = JSON.parseArray(messagesJson, MutualPCMessageModel.class);
        }
        // The expiry window comes from remote config in hours, defaulting to 72.
        int expirationHour = CMSServiceUtil.getIntConfig("clouddrive_trans_data_expiration_duration", 72);
        // The hour count is multiplied out to milliseconds; 72 gives 72*60*60*1000 = 259,200,000
        // ms, and messages with an event time before now minus that are dropped.
        long delTimeThreshold = System.currentTimeMillis() - (expirationHour * 60 * 60 * 1000L);
        List<MutualPCMessageModel> needShowMessages = new ArrayList<>();
        for (MutualPCMessageModel message : messages) {
            if (message.getEventTime() >= delTimeThreshold) {
                needShowMessages.add(message);
            }
        }
        // The pending list is cleared only after the callback returns, so the messages are handed
        // out at most once per store.
        callback.onReceiveValue(needShowMessages);
        CloudDriveSpUtils.putString(unHandleSpKey(), "");
    }

    /**
     * The reference is cleared only when the dialog was showing; a hidden dialog keeps its
     * reference until the next show replaces it.
     */
    public void dismissReceiveDialog() {
        if (receiveDialog != null && receiveDialog.isShowing()) {
            receiveDialog.dismiss();
            receiveDialog = null;
        }
    }


    /**
     * Returns an empty list when nothing is stored. Reads synchronously, so callers decide the
     * thread.
     */
    public List<MutualPCMessageModel> getHandledMessages() {
        String messagesJson = CloudDriveSpUtils.getString(handledSpKey(), "");
        List<MutualPCMessageModel> messages = new ArrayList<>();
        if (!TextUtils.isEmpty(messagesJson)) {
            messages = JSON.parseArray(messagesJson, MutualPCMessageModel.class);
        }
        return messages;
    }

    private boolean isInHomePage2() {
        return windowManager.getCurrentWindow() instanceof WebWindow && ((WebWindow) windowManager.getCurrentWindow()).isInHomePage();
    }

    private boolean isInSearchWebPage() {
        return windowManager.getCurrentWindow() instanceof BaseSearchWebWindow;
    }


    /**
     * Dedupe and storage run on the background thread so the shared-preference reads and writes
     * stay off the UI thread.
     */
    public void receiveGroupMessages(String groupID, List<MutualPCMessageModel> messages) {
        MutualThreadManager.postToThread(MutualThreadManager.THREAD_BACKGROUND, () ->
                processGroupMessage(groupID, messages));
    }

    /**
     * The reason string is only used as the trace attribute and does not change behaviour.
     */
    private void processGroupMessage(String groupID, List<MutualPCMessageModel> messages) {
        boolean needProcess = true;
        String reason = "不处理";
        // A batch is skipped when any handled message carries the same group ID. Pending messages
        // are not checked, so the same group can be appended twice before it is handled.
        for (MutualPCMessageModel m : getHandledMessages()) {
            if (groupID.equals(m.getGroupID())) {
                needProcess = false;
                reason = "同一groupID已经显示过，不显示";
                break;
            }
        }
        // Messages are stored before any notification is posted, so the receiver can load them
        // from the pending list.
        if (needProcess) {
            appendUnHandleMessages(messages);
            if (isInHomePage2() || isInSearchWebPage()) {
                MutualThreadManager.postToUi(
                        MutualPCMessageManager::notifyReceiveMessage);
                reason = "通知夸克首页显示";
            } else if (CloudDriveHelper.cloudDriveHomeTabForeground) {
                MutualThreadManager.postToUi(
                        MutualPCMessageManager::notifyFlutterMessageReceive);
                reason = "通知网盘首页显示";
            } else {
                reason = "消息暂存";
            }
        }

        // Tracing also finishes the group's receive trace, and it happens whether or not the batch
        // was processed.
        if (MutualTransferTracer.getInstance().isTraceEnabled()) {
            SpanBuilder span = MutualTransferTracer.getInstance().getTracer()
                    .spanBuilder("消息处理").setSpanCode("handle_message")
                    .setStartTimestamp(System.currentTimeMillis())
                    .setAttribute("result", reason);
            MutualTransferTracer.MutualSpan mutualSpan = new MutualTransferTracer.MutualSpan(span);
            MutualTransferTracer.getInstance().recordReceiveSpan(messages, mutualSpan);
            MutualTransferTracer.getInstance().finishReceiveTrace(groupID);
        }
    }

    private static void notifyReceiveMessage() {
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_RECEIVE_PC_MUTUAL_MESSAGE);
    }

    private static void notifyFlutterMessageReceive() {
        FlutterManager.getInstance().sendEvent("mutualPCMessageReceive", "");
    }

    /**
     * Read-modify-write of the pending list. The copy guarantees a mutable list before addAll, and
     * new messages go after the stored ones.
     */
    private void appendUnHandleMessages(List<MutualPCMessageModel> messages) {
        String json = CloudDriveSpUtils.getString(unHandleSpKey(), "");
        List<MutualPCMessageModel> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            tempList = JSON.parseArray(json, MutualPCMessageModel.class);
        }
        tempList = new ArrayList<>(tempList);
        tempList.addAll(messages);
        String result = JSON.toJSONString(tempList);
        CloudDriveSpUtils.putString(unHandleSpKey(), result);
    }

    /**
     * New messages are written first, followed by stored ones still within the cutoff. Entries are
     * not deduplicated, so saving the same message twice keeps both.
     */
    public void saveHandledMessages(List<MutualPCMessageModel> messages) {
        // 把现有本地消息读取出来
        String json = CloudDriveSpUtils.getString(handledSpKey(), "");
        List<MutualPCMessageModel> localList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            localList = JSON.parseArray(json, MutualPCMessageModel.class);
        }
        // 本次需要保存的
        List<MutualPCMessageModel> temp = new ArrayList<>(messages);
        // 最多保存三十天内的
        Calendar expireCal = Calendar.getInstance();
        // Sets midnight local time thirty days back. A day of 10 becomes -20, which the lenient
        // Calendar rolls into the previous month, so retention is thirty days plus the elapsed
        // part of today.
        expireCal.set(expireCal.get(Calendar.YEAR), expireCal.get(Calendar.MONTH),
                expireCal.get(Calendar.DAY_OF_MONTH) - 30, 0, 0, 0);
        long expireMills = expireCal.getTime().getTime();
        for (MutualPCMessageModel localMessage : localList) {
            // Strictly newer than the cutoff; a message exactly at midnight of that day is
            // dropped.
            if (localMessage.getEventTime() > expireMills) {
                temp.add(localMessage);
            }
        }
        String result = JSON.toJSONString(temp);
        CloudDriveSpUtils.putString(handledSpKey(), result);
    }

    /**
     * Empty or null input is passed straight to the callback. Otherwise the list is returned as
     * the same object, possibly with its last element filled in.
     */
    private static void enrichMessages(List<MutualPCMessageModel> messages, ValueCallback callback) {
        if (messages == null || messages.isEmpty()) {
            if (callback != null) {
                callback.onReceiveValue(messages);
            }
            return;
        }
        // Only the last message is enriched, because the UI shows one file name per batch.
        MutualPCMessageModel lastMessage = messages.get(messages.size() - 1);
        if ("user_behavior".equals(lastMessage.getType())) {
            // 对每一个批量消息，取最后一个文件名填充到UI里显示
            try {
                // The request runs synchronously, which is why this is only called through
                // enrichMessagesAsync on a background thread.
                String url = CloudDriveHelper.buildRequestUrl(CloudDriveEntranceConfig.getFileInfoBatchUrl());
                url = URLUtil.addParamsToUrl(url, "fids", lastMessage.getFid());
                url = URLUtil.addParamsToUrl(url, "filter_secret_check_fail", "1");
                url = URLUtil.addParamsToUrl(url, "fetch_pdir_name", "1");

                HttpRequest.Builder builder = Http.get(url);
                builder.contentType("application/json");
                CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
                String ret = CloudDriveHelper.readResponseBody(builder.execute());
                // Any empty body, non-zero code, missing data array or JSON error leaves the
                // message unchanged. The callback still fires, so the dialog shows with whatever
                // fields arrived in the push.
                if (!TextUtils.isEmpty(ret)) {
                    JSONObject resultJson = new JSONObject(ret);
                    int code = resultJson.optInt("code", -1);
                    if (code == 0) {
                        JSONArray jsonArray = resultJson.optJSONArray("data");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject passMessageItem = jsonArray.optJSONObject(i);
                                String fid = passMessageItem.optString("fid");
                                String pdirName = passMessageItem.optString("pdir_name");
                                String pdirFid = passMessageItem.optString("pdir_fid");
                                String fileName = passMessageItem.optString("file_name");
                                int apiCategory = passMessageItem.optInt("category");
                                String thumbnail = passMessageItem.optString("thumbnail");
                                long filesize = passMessageItem.optLong("size");
                                long duration = passMessageItem.optLong("duration");
                                // The API category and the file_type value are combined by
                                // MutualUtil into the category the app uses.
                                int fileCategory = MutualUtil.convertCode(passMessageItem.optInt("file_type"), apiCategory);
                                // optString returns an empty string when "file_source" is
                                // absent, so the remaining items are still applied.
                                String fileSource = passMessageItem.optString("file_source");
                                // Only the item whose fid matches the requested one is copied onto
                                // the message; other items in the response are ignored.
                                if (lastMessage.getFid().equals(fid)) {
                                    lastMessage.setCover(thumbnail);
                                    lastMessage.setFileName(fileName);
                                    lastMessage.setFileSize(filesize);
                                    lastMessage.setFileType(fileCategory);
                                    lastMessage.setFileSource(fileSource);
                                    lastMessage.setPdirFid(pdirFid);
                                    lastMessage.setPdirName(pdirName);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException ignore) {
            }
        }
        // Reached after both the enriched and the skipped paths, so callers always receive a
        // result unless an unchecked exception escapes.
        if (callback != null) {
            callback.onReceiveValue(messages);
        }
    }

    /**
     * Enrichment does network I/O, so it is posted to the background thread; the callback
     * therefore runs there too.
     */
    private void enrichMessagesAsync(List<MutualPCMessageModel> messages, ValueCallback<List<MutualPCMessageModel>> callback) {
        MutualThreadManager.postToThread(MutualThreadManager.THREAD_BACKGROUND, () ->
                enrichMessages(messages, callback));
    }

}
