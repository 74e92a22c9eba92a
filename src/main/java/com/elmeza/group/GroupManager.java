/*
 * Keeps the local message store in step with the group messaging server and with file transfers.
 * Pushed JSON messages are routed by msg_type in handlePushMessage to database writes and
 * GroupEventManager events. Outgoing messages are posted through GroupHostService.syncPost, and
 * the responses are turned into stored success or failure states. As upload and download callback,
 * the class turns transfer states into message status and consume status rows. Local files go
 * through createUploadTasks, then handleUploadState on completion, then batchSendMessages and
 * handleSendResponse. The single instance shares per-account SharedPreferences entries for the
 * self session id and its acknowledged sequence.
 */
package com.elmeza.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.db.GroupDBHelper;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.FileData;
import com.elmeza.group.model.JsonHelper;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SendFileMessageData;
import com.elmeza.group.model.SendMessageFileItemStat;
import com.elmeza.group.model.message.ExitMessage;
import com.elmeza.group.model.message.FileMessage;
import com.elmeza.group.model.message.RecallMessage;
import com.elmeza.group.model.message.SelfFileMessage;
import com.elmeza.group.model.message.UpdateMessage;
import com.elmeza.group.trace.GroupSendTracer;
import com.elmeza.group.updown.GroupUpDownManager;
import com.elmeza.group.updown.IDownloadCallback;
import com.elmeza.group.updown.IUploadCallback;
import com.google.common.base.Joiner;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;

import static com.elmeza.group.model.Constant.auditFail;
import static com.elmeza.group.model.Constant.consumeDownloadFail;
import static com.elmeza.group.model.Constant.consumeDownloadPause;
import static com.elmeza.group.model.Constant.consumeDownloaded;
import static com.elmeza.group.model.Constant.consumeDownloading;
import static com.elmeza.group.model.Constant.recall;
import static com.elmeza.group.model.Constant.sendFail;
import static com.elmeza.group.model.Constant.sending;
import static com.elmeza.group.model.Constant.uploadFail;
import static com.elmeza.group.model.Constant.uploadPause;
import static com.elmeza.group.model.Constant.uploading;

/**
 * Receives upload and download callbacks only after registerCallbacks has added this instance to
 * GroupUpDownManager. Raw transfer states are forwarded as events on the calling thread. Database
 * work for them is posted to GroupThreadManager's main pool.
 */
public class GroupManager implements IUploadCallback, IDownloadCallback {

    static {
        ReportUtil.addClassCallTime(2014838968);
        ReportUtil.addClassCallTime(31217180);
        ReportUtil.addClassCallTime(1790134625);
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first initialised. Class
     * initialisation runs once, so concurrent first callers get the same object.
     */
    public static GroupManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sends the accumulated per-conversation statistics as a "finish_send" custom stat.
     * file_struct holds JSON fragments joined by ';', so it is URL-encoded as UTF-8 first. If
     * encoding throws, the key is left out and the other fields are still reported.
     */
    private void reportSendFinish(SendMessageFileItemStat sendMessageFileItemStat) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("file_struct", URLEncoder.encode(sendMessageFileItemStat.getFileStruct(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        params.put("fid", sendMessageFileItemStat.getFid());
        params.put("total_size", String.valueOf(sendMessageFileItemStat.getTotalSize()));
        params.put("file_number", String.valueOf(sendMessageFileItemStat.getFileNumber()));
        params.put("file_ext", sendMessageFileItemStat.getFileExt());
        params.put("nodename", sendMessageFileItemStat.getNodeName());
        params.put("file_path", sendMessageFileItemStat.getFilePath());
        params.put("group_id", sendMessageFileItemStat.getGroupId());
        params.put("group_type", sendMessageFileItemStat.getGroupType());
        params.put("content_type", sendMessageFileItemStat.getContentType());
        GroupHostService.getInstance().customStat("0", "0", "finish_send", params);
    }

    /**
     * Advances the stored acknowledged sequence only for self-group messages that carry a
     * sequence. The comparison is numeric. For example, stored "41" and msg_seq "42" saves 42,
     * while msg_seq "40" is ignored. A non-numeric sequence makes Long.parseLong throw out of this
     * method.
     */
    private void updateAckSeqIfNewer(MessageData messageData) {
        if (Constant.SELF_GROUP.equals(messageData.getConversationType()) && !TextUtils.isEmpty(messageData.getMsgSeq()) &&
                Long.parseLong(getSessionAckSeq()) < Long.parseLong(messageData.getMsgSeq())) {
            saveSessionAckSeq(messageData.getMsgSeq());
        }
    }

    /**
     * Adds one server message's data to a per-conversation stat object, and may be called several
     * times for the same object. Group ids append on each call, the group type is overwritten, the
     * file count and total size grow, and per-file details are added only while the running count
     * is at most three. Any exception, such as a non-numeric size, is logged and ends collection
     * for this message. Fields already appended stay in place.
     */
    private void collectSendFileItemStat(SendMessageFileItemStat sendMessageFileItemStat, JSONObject unit) {
        try {
            JSONObject extra = unit.getJSONObject("extra");
            if (extra != null) {
                JSONObject custom = extra.getJSONObject("custom_extra");
                if (custom == null) return;
                sendMessageFileItemStat.appendGroupId(unit.getString("conversation_id"));
                // Self-group conversations are labelled "group_chat" here and all others "send".
                sendMessageFileItemStat.setGroupType(Constant.SELF_GROUP.equals(unit.getString("conversation_type")) ? "group_chat" : "send");
                int messageType = unit.getIntValue("msg_type");
                if (Constant.FILE_MESSAGE_TYPE == messageType) {
                    JSONArray topLayerFiles = custom.getJSONArray("top_layer_file_list");
                    if (topLayerFiles == null) {
                        return;
                    }
                    // The count grows by the whole list before the loop runs. A message with four
                    // top-layer files therefore moves the count from 0 to 4, and none of its files
                    // get per-file details; only their sizes are summed. Two messages of two files
                    // each give details for the first two files only.
                    sendMessageFileItemStat.setFileNumber(sendMessageFileItemStat.getFileNumber() + topLayerFiles.size());
                    for (int i = 0; i < topLayerFiles.size(); i++) {
                        JSONObject file = topLayerFiles.getJSONObject(i);
                        if (file != null) {
                            if (sendMessageFileItemStat.getFileNumber() <= 3) {
                                sendMessageFileItemStat.appendFid(file.getString("fid") + ";");
                                if (file.getJSONObject("file_struct") != null) {
                                    sendMessageFileItemStat.appendFileStruct(file.getJSONObject("file_struct").toJSONString() + ";");
                                }
                                sendMessageFileItemStat.appendNodeName(file.getString("file_name") + ";");
                                sendMessageFileItemStat.appendFilePath(file.getString("file_local_path") + ";");
                                // A file_type of 0 is recorded as a folder; any other type records
                                // its obj_category instead.
                                if (file.getIntValue("file_type") == 0) {
                                    sendMessageFileItemStat.appendContentType("folder;");
                                } else {
                                    sendMessageFileItemStat.appendContentType(file.getString("obj_category") + ";");
                                }
                                sendMessageFileItemStat.appendFileExt(getFileExtension(file.getString("file_name")) + ";");
                            }

                            // Size arrives as a string and is summed as a long. It is summed for
                            // every file, even past the three-file detail limit.
                            if (file.getString("size") != null) {
                                sendMessageFileItemStat.setTotalSize(sendMessageFileItemStat.getTotalSize() + Long.parseLong(file.getString("size")));
                            }
                        }
                    }
                } else if (Constant.SELF_FILE_MESSAGE_TYPE == messageType) {
                    JSONObject file = custom.getJSONObject("file");
                    if (file == null) {
                        return;
                    }
                    // A self-file message always contributes exactly one file, so the three-file
                    // check runs after that single increment.
                    sendMessageFileItemStat.setFileNumber(sendMessageFileItemStat.getFileNumber() + 1);
                    if (sendMessageFileItemStat.getFileNumber() <= 3) {
                        sendMessageFileItemStat.appendFid(file.getString("fid") + ";");
                        if (file.getJSONObject("file_struct") != null) {
                            sendMessageFileItemStat.appendFileStruct(file.getJSONObject("file_struct").toJSONString() + ";");
                        }
                        sendMessageFileItemStat.appendNodeName(file.getString("file_name") + ";");
                        sendMessageFileItemStat.appendFilePath(file.getString("file_local_path") + ";");
                        if (file.getIntValue("file_type") == 0) {
                            sendMessageFileItemStat.appendContentType("folder;");
                        } else {
                            sendMessageFileItemStat.appendContentType(file.getString("obj_category") + ";");
                        }
                        sendMessageFileItemStat.appendFileExt(getFileExtension(file.getString("file_name")) + ";");
                    }

                    if (file.getString("size") != null) {
                        sendMessageFileItemStat.setTotalSize(sendMessageFileItemStat.getTotalSize() + Long.parseLong(file.getString("size")));
                    }
                }
            }
        } catch (Exception e) {
            GroupLog.logChunked("collectSendFileItemStat error: " + e.getLocalizedMessage());
        }
    }


    /**
     * Decides whether a pushed message may be handled by this app version by comparing dotted
     * version strings one numeric component at a time. A missing or empty min_ve_android accepts
     * the message. If every shared component is equal, a current version with fewer parts is
     * rejected and a minimum with fewer parts is accepted. For example, min "5.2" against current
     * "5.10.1" passes because 2 < 10. Min "5.2.1" against current "5.2" fails at the third part,
     * and equal strings pass. A non-numeric component throws NumberFormatException to the caller.
     */
    private boolean isAppVersionSupported(JSONObject msg) {
        JSONObject extra = msg.getJSONObject("extra");
        if (extra != null) {
            JSONObject custom = extra.getJSONObject("custom_extra");
            if (custom != null) {
                String minAndroidVersionCode = custom.getString("min_ve_android");
                String curVersion = GroupHostService.getInstance().getHostVersion();
                GroupLog.logChunked("curAppVerIsHigherThanMsg minVerAndroid: " + minAndroidVersionCode + ", curAppVer: " + curVersion);
                if (TextUtils.isEmpty(minAndroidVersionCode)) {
                    return true;
                }
                String[] minAndroidVersionCodes = minAndroidVersionCode.split("\\.");
                String[] curVersions = curVersion.split("\\.");
                int max = Math.max(minAndroidVersionCodes.length, curVersions.length);
                for (int i = 0; i < max; i++) {
                    if (i >= curVersions.length) {
                        return false;
                    }
                    if (i >= minAndroidVersionCodes.length) {
                        return true;
                    }
                    String curVersionItem = curVersions[i];
                    String minAndroidVersionCodeItem = minAndroidVersionCodes[i];
                    if (Integer.parseInt(minAndroidVersionCodeItem) > Integer.parseInt(curVersionItem)) {
                        return false;
                    } else if (Integer.parseInt(minAndroidVersionCodeItem) < Integer.parseInt(curVersionItem)) {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the lower-cased text after the last dot, or "" when there is no dot or the dot is
     * last. For example, "Photo.JPG" gives "jpg", "archive." gives "", and ".bashrc" gives
     * "bashrc".
     */
    private String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex != -1 && lastDotIndex != fileName.length() - 1) {
            return fileName.substring(lastDotIndex + 1).toLowerCase();
        }
        return "";
    }

    /**
     * Only "resume" is acted on. The row is first set to uploading with an empty status message,
     * and the host task is resumed only in the database callback. As a result, listeners reading
     * the row see uploading before the transfer restarts.
     */
    public void controlUpload(String recordId, String action) {
        if ("resume".equals(action)) {
            GroupDBHelper.updateMessageStatusByRecordIdAsync(recordId, uploading, "", i -> resumeUpload(recordId, i));
        }
    }

    /**
     * The row count is ignored, so the host task is resumed whether or not the status update
     * matched a row.
     */
    private static void resumeUpload(String recordId, Integer rows) {
        GroupHostService.getInstance().resumeUploadTask(recordId);
    }

    /**
     * Entry point for server pushes. It does nothing until the host delegate exists, reads
     * data.msgs, and drops messages whose min_ve_android is above the running version. Each known
     * msg_type then maps to one database operation and usually one event carrying the raw msgs
     * JSON. Types not listed fall through without effect.
     */
    public void handlePushMessage(String msg) {
        if (!isHostReady()) {
            return;
        }
        GroupLog.logChunked("rmb: " + msg);
        JSONObject data = JSON.parseObject(msg).getJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject json = data.getJSONObject("msgs");
        int msgType = json.getIntValue("msg_type");
        if (!isAppVersionSupported(json)) {
            GroupLog.logChunked("this app version is not support the msg: " + msgType);
            return;
        }
        // Content-bearing types are stored through the RMB insert path as a one-item list, then
        // announced. The event is sent without waiting for the asynchronous write.
        if (Constant.TEXT_MESSAGE_TYPE == msgType || Constant.FILE_MESSAGE_TYPE == msgType
                || Constant.JOIN_GROUP_MESSAGE_TYPE == msgType || Constant.UPDATE_USER_INFO_MESSAGE_TYPE == msgType
                || Constant.UPDATE_GROUP_NAME_MESSAGE_TYPE == msgType || Constant.SHARE_UPDATE_MESSAGE_TYPE == msgType
                || Constant.AUTO_JOIN_CLONE_GROUP_MESSAGE_TYPE == msgType || Constant.SELF_FILE_MESSAGE_TYPE == msgType) {
            MessageData messageData = MessageData.fromJson(json);
            if (TextUtils.isEmpty(messageData.getMessageId())) {
                return;
            }
            List<MessageData> messages = new ArrayList<>();
            messages.add(messageData);
            GroupDBHelper.insertOrUpdateRmbMessagesAsync(messages, null, false);
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_INSERT_OR_UPDATE_MESSAGE, json.toString());
        } else if (Constant.UPDATE_MESSAGE_TYPE == msgType) {
            UpdateMessage updateMessage = UpdateMessage.fromJson(json);
            GroupDBHelper.updateMessageStatusAsync(updateMessage, null);
        } else if (Constant.RECALL_MESSAGE_TYPE == msgType) {
            // A recall without a sender is dropped before any event. When the current user sent
            // the recalled message, the row is kept and marked: recall type 2 becomes auditFail,
            // any other type becomes recall. A message recalled by someone else is deleted
            // outright. Either way the recall event follows.
            RecallMessage recallMessage = RecallMessage.fromJson(json);
            if (recallMessage.getSendUser() == null) {
                return;
            }
            if (GroupHostService.getInstance().uid().equals(recallMessage.getSendUser().getUserId())) {
                UpdateMessage updateMessage = new UpdateMessage();
                updateMessage.setMessageId(recallMessage.getStoreMsgId());
                updateMessage.setMessageStatus(String.valueOf(recallMessage.getRecallType() == 2 ? auditFail : recall));
                GroupDBHelper.updateMessageStatusAsync(updateMessage, null);
            } else {
                GroupDBHelper.deleteMessageByIdAsync(recallMessage.getStoreMsgId(), null);
            }
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_RECALL_MESSAGE, json.toString());
        } else if (Constant.DISBAND_GROUP_MESSAGE_TYPE == msgType) {
            String conversationId = json.getString("conversation_id");
            if (TextUtils.isEmpty(conversationId)) {
                return;
            }
            GroupDBHelper.deleteGroupAsync(conversationId, null);
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_LEAVE_GROUP, json.toString());
        } else if (Constant.EXIT_GROUP_MESSAGE_TYPE == msgType) {
            // When the exiting user is the current account, the whole group is removed locally, as
            // for a disband. When another member exits, the exit message is stored like a normal
            // chat message so it shows in the list.
            ExitMessage exitMessage = ExitMessage.fromJson(json);
            MessageData messageData = MessageData.fromJson(json);
            if (exitMessage.getUser() == null) {
                return;
            }
            if (GroupHostService.getInstance().uid().equals(exitMessage.getUser().getUserId())) {
                GroupDBHelper.deleteGroupAsync(messageData.getConversationId(), null);
                GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_LEAVE_GROUP, json.toString());
            } else {
                List<MessageData> messageList = new ArrayList<>();
                messageList.add(messageData);
                GroupDBHelper.insertOrUpdateRmbMessagesAsync(messageList, null, false);
                GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_INSERT_OR_UPDATE_MESSAGE, json.toString());
            }
        } else if (Constant.SILENT_UPDATE_MESSAGE_TYPE == msgType) {
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_GROUP_ICON, json.toString());
        } else if (Constant.ACK_MESSAGE_TYPE == msgType) {
            // Listeners hear about the ack before the unread count is cleared. A missing
            // conversation id skips the clear only.
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_ACK, json.toString());
            MessageData messageData = MessageData.fromJson(json);
            if (!TextUtils.isEmpty(messageData.getConversationId())) {
                GroupDBHelper.clearSessionUnreadCountAsync(messageData.getConversationId(), null);
            }
        } else if (Constant.DELETE_MESSAGE_TYPE == msgType) {
            MessageData messageData = MessageData.fromJson(json);
            if (TextUtils.isEmpty(messageData.getMessageId())) {
                return;
            }
            // Only deletions of messages sent by the current uid are applied; deletions of other
            // users' messages are ignored.
            if (GroupHostService.getInstance().uid().equals(messageData.getMessageFrom())) {
                GroupDBHelper.deleteMessageByIdAsync(messageData.getMessageId(), null);
                GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_DELETE_MESSAGE, json.toString());
            }
        } else if (Constant.FILE_COVER_UPDATE_MESSAGE_TYPE == msgType) {
            // Only the custom_extra part of the cover update is forwarded; nothing is written to
            // the database.
            JSONObject extra = json.getJSONObject("extra");
            if (extra == null) {
                return;
            }
            JSON custom = extra.getJSONObject("custom_extra");
            if (custom == null) {
                return;
            }
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_FILE_COVER_UPDATE, custom.toString());
        }
    }

    /**
     * The key is suffixed with the current uid, so each account on the device keeps its own
     * session id. apply writes to disk asynchronously.
     */
    public void saveSessionId(String sessionId) {
        SharedPreferences sharedPreferences = GroupHostService.getInstance().getContext().getSharedPreferences("clouddrive_group_sp_file", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("self_session_id" + GroupHostService.getInstance().uid(), sessionId);
                editor.apply();
            }
        }
    }

    /**
     * Stored as a string so it can be compared with msg_seq values; "0" is returned until a first
     * sequence is saved. Callers parse it with Long.parseLong.
     */
    public String getSessionAckSeq() {
        SharedPreferences sharedPreferences = GroupHostService.getInstance().getContext().getSharedPreferences("clouddrive_group_sp_file", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString("self_session_ack_seq" + GroupHostService.getInstance().uid(), "0");
        }
        return "0";
    }

    /**
     * Falls back to Constant.SELF_SESSION_ID when nothing is stored. batchSendMessages compares
     * against that default to decide whether to send an empty conversation id.
     */
    public String getSessionId() {
        SharedPreferences sharedPreferences = GroupHostService.getInstance().getContext().getSharedPreferences("clouddrive_group_sp_file", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString("self_session_id" + GroupHostService.getInstance().uid(), Constant.SELF_SESSION_ID);
        }
        return Constant.SELF_SESSION_ID;
    }

    /**
     * Keeps the stored sequence monotonic by writing only strictly larger values. With "10"
     * stored, "10" is ignored and "11" is saved. apply updates the in-memory SharedPreferences map
     * at once, so the next getSessionAckSeq sees the new value. A non-numeric value throws before
     * anything is written.
     */
    public void saveSessionAckSeq(String ackSeq) {
        if (Long.parseLong(getSessionAckSeq()) >= Long.parseLong(ackSeq)) {
            return;
        }
        SharedPreferences sharedPreferences = GroupHostService.getInstance().getContext().getSharedPreferences("clouddrive_group_sp_file", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("self_session_ack_seq" + GroupHostService.getInstance().uid(), ackSeq);
                editor.apply();
            }
        }
    }

    /**
     * The nested class is initialised only when getInstance first reads it. The static block then
     * creates the single GroupManager.
     */
    private static class InstanceHolder {
        private static final GroupManager instance;

        static {
            ReportUtil.addClassCallTime(1878879865);
            instance = new GroupManager();
        }
    }

    /**
     * Ready means GroupHostService has a delegate. handlePushMessage drops pushes until this is
     * true.
     */
    public boolean isHostReady() {
        return GroupHostService.getInstance().getDelegate() != null;
    }

    /**
     * Must be called before any transfer state reaches this class. unregisterCallbacks removes
     * both registrations again.
     */
    public void registerCallbacks() {
        GroupUpDownManager.getInstance().addUploadCallback(this);
        GroupUpDownManager.getInstance().addDownloadCallback(this);
    }

    public void unregisterCallbacks() {
        GroupUpDownManager.getInstance().removeUploadCallback(this);
        GroupUpDownManager.getInstance().removeDownloadCallback(this);
    }

    /**
     * Listeners get the raw state immediately. The matching row update runs later on the main
     * pool, so UI progress can arrive before the database reflects it.
     */
    @Override
    public void onDownloadCallback(String state) {
        GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_DOWNLOAD_STATE, state);
        GroupThreadManager.postToMainPool(() -> handleDownloadState(state));
    }

    /**
     * The row is read synchronously, before the download status is cleared. That keeps the old
     * consume description available to handleDownloadDelete for building its event. Unknown record
     * ids are ignored.
     */
    @Override
    public void onDownloadDelete(String recordId) {
        MessageData messageData = GroupDBHelper.queryMessageByRecordId2(recordId);
        if (messageData == null) {
            return;
        }
        GroupDBHelper.clearDownloadStatusAsync(recordId, i -> handleDownloadDelete(messageData, i));
    }

    /**
     * Maps session-wide download codes to their handlers on the main pool. Codes other than the
     * four listed are ignored.
     */
    @Override
    public void onDownloadSessionCallback(int state, String jsonString) {
        if (state == GroupUpDownManager.SessionState.PauseAll.code()) {
            GroupThreadManager.postToMainPool(() -> handleDownloadPauseAll(jsonString, state));
        } else if (state == GroupUpDownManager.SessionState.Suspend.code()) {
            GroupThreadManager.postToMainPool(() -> handleDownloadSuspend(jsonString, state));
        } else if (state == GroupUpDownManager.SessionState.ResumeAll.code()) {
            GroupThreadManager.postToMainPool(() -> handleDownloadResumeAll(state));
        } else if (state == GroupUpDownManager.SessionState.KeepOn.code()) {
            GroupThreadManager.postToMainPool(() -> handleDownloadKeepOn(state));
        }
    }

    /**
     * Resumes paused downloads except those with pause_code 1, which handleDownloadPauseAll uses
     * for a full pause. For example, paused rows with codes 1, 2 and 0 result in only the 2 and 0
     * rows being resumed. The session event is sent even when nothing was resumed.
     */
    private static void handleDownloadKeepOn(int state) {
        List<String> consumeStatusList = new ArrayList<>();
        consumeStatusList.add(String.valueOf(consumeDownloadPause));
        List<MessageData> downloadPauseList = GroupDBHelper.queryMessagesByConsumeStatus(consumeStatusList);
        List<String> recordIdList = new ArrayList<>();
        for (MessageData downloadPause : downloadPauseList) {
            JSONObject downloadPauseJson = JSON.parseObject(downloadPause.getConsumeDesc());
            int pauseCode = downloadPauseJson.getIntValue("pause_code");
            if (pauseCode != 1) {
                recordIdList.add(downloadPause.getRecordId());
            }
        }
        if (recordIdList.size() > 0) {
            GroupDBHelper.resumeDownloadsByRecordIds(recordIdList);
        }
        JSONObject json = new JSONObject();
        json.put("status_code", state);
        GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_DOWNLOAD_SESSION_STATE, json.toJSONString());
    }

    /**
     * Only pause_code 1 is handled here; other codes produce neither a database change nor an
     * event. The event reuses the incoming JSON with status_code added, and is sent only when
     * pauseDownloads reports success.
     */
    private static void handleDownloadPauseAll(String jsonString, int state) {
        JSONObject json = JSON.parseObject(jsonString);
        int pauseCode = json.getIntValue("pause_code");
        if (pauseCode != 1) {
            return;
        }
        if (GroupDBHelper.pauseDownloads(pauseCode)) {
            json.put("status_code", state);
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_DOWNLOAD_SESSION_STATE, json.toJSONString());
        }
    }

    /**
     * Pauses downloads with the incoming code, then rewrites pause_code on every paused row not
     * already at 1. A later KeepOn then resumes them, while rows paused by PauseAll stay paused.
     * For example, with incoming code 2, rows at 0 and 1 end at 2 and 1. The session event is sent
     * unconditionally.
     */
    private static void handleDownloadSuspend(String jsonString, int state) {
        JSONObject json = JSON.parseObject(jsonString);
        int pauseCode = json.getIntValue("pause_code");
        GroupDBHelper.pauseDownloads(pauseCode);

        List<String> consumeStatusList = new ArrayList<>();
        consumeStatusList.add(String.valueOf(consumeDownloadPause));
        List<MessageData> downloadPauseList = GroupDBHelper.queryMessagesByConsumeStatus(consumeStatusList);
        List<MessageData> updateList = new ArrayList<>();
        for (MessageData downloadPause : downloadPauseList) {
            JSONObject desc = JSON.parseObject(downloadPause.getConsumeDesc());
            int oldPauseCode = desc.getIntValue("pause_code");
            if (oldPauseCode == 1) {
                continue;
            }
            desc.put("pause_code", pauseCode);
            downloadPause.setConsumeStatus(String.valueOf(consumeDownloadPause));
            downloadPause.setConsumeDesc(desc.toString());
            updateList.add(downloadPause);
        }
        if (updateList.size() > 0) {
            GroupDBHelper.updateMessageList(updateList, true);
        }
        json.put("status_code", state);
        GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_DOWNLOAD_SESSION_STATE, json.toJSONString());
    }

    /**
     * Resumes every download through the database helper, then reports only the status code.
     */
    private static void handleDownloadResumeAll(int state) {
        GroupDBHelper.resumeDownloads();
        JSONObject json = new JSONObject();
        json.put("status_code", state);
        GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_DOWNLOAD_SESSION_STATE, json.toJSONString());
    }

    /**
     * Same pattern as downloads: the raw state event first, then the row update on the main pool.
     */
    @Override
    public void onUploadCallback(String state) {
        GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_UPLOAD_STATE, state);
        GroupThreadManager.postToMainPool(() -> handleUploadState(state));
    }

    @Override
    public void onUploadSessionCallback(int state, String jsonString) {
        // 0 and 3 pause the upload session, 1 and 4 resume it
        if (state == 0 || state == 3) {
            // Pause codes pass the host's JSON through to both the database pause and the event;
            // resume codes carry only the state.
            GroupThreadManager.postToMainPool(() -> handleUploadSessionState(jsonString, state));
        } else if (state == 1 || state == 4) {
            GroupThreadManager.postToMainPool(() -> handleUploadSessionResume(state));
        }
    }

    /**
     * Reuses the consume description captured before the clear, with its state overwritten to 4. A
     * description that does not parse to a JSON object sends no event. The row count from the
     * clear is not checked.
     */
    private static void handleDownloadDelete(MessageData messageData, Integer rows) {
        JSONObject deleteJson = JSON.parseObject(messageData.getConsumeDesc());
        if (deleteJson != null) {
            // 4: the download task was deleted
            deleteJson.put("state", 4);
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_DOWNLOAD_STATE, deleteJson.toJSONString());
            GroupLog.logChunked("onDownloadDelete json: " + deleteJson.toJSONString());
        }
    }

    /**
     * Final states (completed, failed, paused) reload the row, store the raw state JSON as consume
     * description, and announce the row only if the write succeeded. The in-progress states 0 and
     * 1 only update the row by record id. Their progress already reached listeners through
     * onDownloadCallback. Other state values change nothing.
     */
    private static void handleDownloadState(String state) {
        JSONObject json = JSON.parseObject(state);
        String recordId = json.getString("record_id");
        int downloadState = json.getIntValue("state");
        // 3: completed, -1: failed, 2: paused, 0 and 1: downloading
        if (downloadState == 3) {
            MessageData messageData = GroupDBHelper.queryMessageByRecordId2(recordId);
            if (messageData == null) {
                return;
            }
            messageData.setConsumeStatus(String.valueOf(consumeDownloaded));
            messageData.setConsumeDesc(state);
            boolean updateResult = GroupDBHelper.updateMessageData(messageData, true);
            if (updateResult) {
                GroupEventManager.getInstance()
                        .sendEvent(Constant.EVENT_ON_UPDATE_MESSAGE_INFO, JsonHelper.messageListToJsonString(Collections.singletonList(messageData)));
            }

        } else if (downloadState == -1 || downloadState == 2) {
            MessageData messageData = GroupDBHelper.queryMessageByRecordId2(recordId);
            if (messageData == null) {
                return;
            }
            messageData.setConsumeStatus(String.valueOf(downloadState == -1 ? consumeDownloadFail : consumeDownloadPause));
            messageData.setConsumeDesc(state);
            boolean updateResult = GroupDBHelper.updateMessageData(messageData, true);
            if (updateResult) {
                GroupEventManager.getInstance()
                        .sendEvent(Constant.EVENT_ON_UPDATE_MESSAGE_INFO, JsonHelper.messageListToJsonString(Collections.singletonList(messageData)));
            }
        } else if (downloadState == 0 || downloadState == 1) {
            GroupDBHelper.updateConsumeStatusByRecordId(recordId, consumeDownloading, state);
        }
    }

    /**
     * Sorts a batch send response into messages to store as sent and a failure map keyed by local
     * message id. With code 0 and data present, each file item in each conversation is checked. A
     * successful item is matched by store_msg_id against send_msg_list, and the server's copy
     * replaces the local one. A failed item is keyed by its client_extra local_store_id with the
     * send_result as reason. A non-zero code or missing data fails every message with {code,
     * error_msg}. An empty response or a parse error fails every message with a null reason.
     */
    private void handleSendResponse(List<MessageData> msgList, String response, boolean local, long sendStartTime) {
        List<MessageData> sendSuccessList = new ArrayList<>();
        List<MessageData> failList = new ArrayList<>();
        Map<String, JSONObject> failMap = new HashMap<>();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject result = JSON.parseObject(response);
                JSONObject data = result.getJSONObject("data");
                int code = result.getIntValue("code");
                if (data != null && code == 0) {
                    JSONArray sendMsgList = data.getJSONArray("send_msg_list");
                    JSONArray conversations = data.getJSONArray("conversations");
                    if (!conversations.isEmpty()) {
                        for (int i = 0; i < conversations.size(); i++) {
                            JSONObject conversation = conversations.getJSONObject(i);
                            // For a merged conversation only the first file item is read. It
                            // stands for the whole merged message, since batchSendMessages gives
                            // every file of one message the same local_store_id.
                            boolean mergeFile = conversation.getBooleanValue("merge_file");
                            JSONArray fileList = conversation.getJSONArray("file_list");
                            boolean success = false;
                            // One stat object per conversation; it is reported only if at least
                            // one item in that conversation matched a returned message.
                            SendMessageFileItemStat sendMessageFileItemStat = new SendMessageFileItemStat();
                            if (!mergeFile) {
                                for (int j = 0; j < fileList.size(); j++) {
                                    JSONObject fileItem = fileList.getJSONObject(j);
                                    JSONObject sendResult = fileItem.getJSONObject("send_result");
                                    int muteWarning = fileItem.getIntValue("mute_warning");
                                    // A code-0 item whose store_msg_id has no match in
                                    // send_msg_list goes into neither list, so its row keeps its
                                    // current status.
                                    if (sendResult.getIntValue("code") == 0) {
                                        String storeMsgId = sendResult.getString("store_msg_id");
                                        JSONObject msg = findMatchedMessage(sendMsgList, storeMsgId, sendMessageFileItemStat);
                                        if (msg != null) {
                                            success = true;
                                            MessageData messageData = MessageData.fromJson(msg);
                                            messageData.setMuteWarning(String.valueOf(muteWarning));
                                            sendSuccessList.add(messageData);
                                            updateAckSeqIfNewer(messageData);
                                        }
                                    } else {
                                        JSONObject clientExtra = fileItem.getJSONObject("client_extra");
                                        String localStoreId = clientExtra.getString("local_store_id");
                                        failMap.put(localStoreId, sendResult);
                                    }
                                }
                            } else {
                                JSONObject fileItem = fileList.getJSONObject(0);
                                JSONObject sendResult = fileItem.getJSONObject("send_result");
                                int muteWarning = fileItem.getIntValue("mute_warning");
                                if (sendResult.getIntValue("code") == 0) {
                                    String storeMsgId = sendResult.getString("store_msg_id");
                                    JSONObject message = findMatchedMessage(sendMsgList, storeMsgId, sendMessageFileItemStat);
                                    if (message != null) {
                                        success = true;
                                        MessageData messageData = MessageData.fromJson(message);
                                        messageData.setMuteWarning(String.valueOf(muteWarning));
                                        sendSuccessList.add(messageData);
                                        updateAckSeqIfNewer(messageData);
                                    }
                                } else {
                                    JSONObject clientExtra = fileItem.getJSONObject("client_extra");
                                    String localStoreId = clientExtra.getString("local_store_id");
                                    failMap.put(localStoreId, sendResult);
                                }
                            }
                            if (success) {
                                reportSendFinish(sendMessageFileItemStat);
                            }
                        }
                    }
                } else {
                    String errorMessage = result.getString("message");
                    JSONObject sendFailStatusMsgJson = new JSONObject();
                    sendFailStatusMsgJson.put("code", code);
                    sendFailStatusMsgJson.put("error_msg", errorMessage);
                    for (MessageData message : msgList) {
                        failMap.put(message.getLocalMsgId(), sendFailStatusMsgJson);
                    }
                }
            } catch (Exception exc) {
                GroupLog.logChunked("handleSendResponse error: " + exc.getLocalizedMessage());
                for (MessageData message : msgList) {
                    failMap.put(message.getLocalMsgId(), null);
                }
            }
        } else {
            for (MessageData message : msgList) {
                failMap.put(message.getLocalMsgId(), null);
            }
        }
        // One end time serves the whole batch, so every message in it is reported with the same
        // elapsed time.
        long sendEndTime = SystemClock.uptimeMillis();
        if (!sendSuccessList.isEmpty()) {
            GroupDBHelper.insertOrUpdateMessagesAsync(sendSuccessList,
                    i -> notifyMessagesChanged(sendSuccessList, i), true);
            for (MessageData message : sendSuccessList) {
                long deltaTime = sendEndTime - sendStartTime;
                reportSendState(message, true, local, deltaTime);
            }
        }
        if (!failMap.isEmpty()) {
            // Failure marking waits for the database update so events and stats describe stored
            // state; failList starts empty and is filled inside markSendFailed.
            GroupDBHelper.updateMessageSendFailStatusAsync(failMap, i -> markSendFailed(msgList, failMap, failList, local, sendEndTime - sendStartTime, i));
        }
    }

    /**
     * The event carries the whole success list, but only when the write reports at least one row.
     */
    private static void notifyMessagesChanged(List<MessageData> sendSuccessList, Integer rows) {
        if (rows > 0) {
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_MESSAGE_INFO, JsonHelper.messageListToJsonString(sendSuccessList));
        }
    }

    /**
     * Marks each request message whose local id is a failMap key as sendFail. Objects.equals is
     * used, so a null local id matches a null key. When the failure has a reason, it becomes the
     * status message; a null reason leaves the previous status message. For example, msgList [A,
     * B] with failMap {B: reason} marks only B, then sends one event and one fail stat for it.
     */
    private void markSendFailed(List<MessageData> msgList, Map<String, JSONObject> failMap, List<MessageData> failList, boolean local, long elapseTime, Integer rows) {
        if (rows > 0) {
            for (MessageData message : msgList) {
                for (Map.Entry<String, JSONObject> localMap : failMap.entrySet()) {
                    if (Objects.equals(message.getLocalMsgId(), localMap.getKey())) {
                        message.setStatusCode(String.valueOf(sendFail));
                        if (localMap.getValue() != null) {
                            message.setStatusMsg(localMap.getValue().toJSONString());
                        }
                        failList.add(message);
                    }
                }
            }
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_MESSAGE_INFO, JsonHelper.messageListToJsonString(failList));
            for (MessageData failItem : failList) {
                reportSendState(failItem, false, local, elapseTime);
            }
        }
    }

    /**
     * On completion (state 3), the fid and thumbnail returned by the upload are written into the
     * message extra: the single file for self-file messages, the first top-layer file for file
     * messages. The message is set to sending, saved and announced. It is then sent at once as a
     * one-item, non-merged batch, with group_id taken from the upload state and local set to true.
     * Failure and pause store the raw state as status message. Failure also reports a failed send
     * with elapsed time 0.
     */
    private void handleUploadState(String state) {
        JSONObject json = JSON.parseObject(state);
        String recordId = json.getString("record_id");
        int uploadState = json.getIntValue("state");
        // 3: completed, -1: failed, 2: paused, 0 and 1: uploading
        if (uploadState == 3) {
            MessageData messageData = GroupDBHelper.queryMessageByRecordId2(recordId);
            if (messageData == null) {
                return;
            }
            if (String.valueOf(Constant.SELF_FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
                SelfFileMessage selfFileMessage = SelfFileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
                FileData fileData = selfFileMessage.getFile();
                if (fileData != null) {
                    fileData.setFid(json.getString("fid"));
                    fileData.setThumbnail(json.getString("thumbnail"));
                    messageData.setExtra(selfFileMessage.toJson3().toJSONString());
                }
            } else if (String.valueOf(Constant.FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
                FileMessage fileMessage = FileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
                List<FileData> fileDataList = fileMessage.getTopLayerFiles();
                FileData fileData = null;
                if (fileDataList != null && fileDataList.size() > 0) {
                    fileData = fileDataList.get(0);
                }
                if (fileData != null) {
                    fileData.setFid(json.getString("fid"));
                    fileData.setThumbnail(json.getString("thumbnail"));
                    messageData.setExtra(fileMessage.toJson2().toJSONString());
                }
            }
            messageData.setStatusCode(String.valueOf(sending));
            messageData.setStatusMsg("");
            boolean updateResult = GroupDBHelper.updateMessageData(messageData, true);
            if (updateResult) {
                GroupEventManager.getInstance()
                        .sendEvent(Constant.EVENT_ON_UPDATE_MESSAGE_INFO, JsonHelper.messageListToJsonString(Collections.singletonList(messageData)));
                // The host upload task is removed only after the row was saved, so a failed write
                // leaves the task in place.
                GroupHostService.getInstance().deleteUploadTask(Collections.singletonList(recordId));
            }
            GroupSendTracer.getInstance().reportUploadProgress(messageData, json);

            List<SendFileMessageData> sendFileMessageDataList = new ArrayList<>();
            SendFileMessageData sendFileMessageData = new SendFileMessageData();
            sendFileMessageData.setMergeFile(false);
            sendFileMessageData.setConversationType(messageData.getConversationType());
            sendFileMessageData.setConversationId(messageData.getConversationId());
            sendFileMessageData.setFileList(Collections.singletonList(messageData));
            sendFileMessageDataList.add(sendFileMessageData);
            // The send is issued whether or not the row write succeeded, using the in-memory
            // message with the new fid. The group_id echoed by the upload state is the one
            // createUploadTasks assigned, so send statistics share it.
            batchSendMessages(sendFileMessageDataList, json.getString("group_id"), true);
        } else if (uploadState == -1 || uploadState == 2) {
            MessageData messageData = GroupDBHelper.queryMessageByRecordId2(recordId);
            if (messageData == null) {
                return;
            }
            int statusCode = (uploadState == -1 ? uploadFail : uploadPause);
            messageData.setStatusCode(String.valueOf(statusCode));
            messageData.setStatusMsg(state);
            boolean updateResult = GroupDBHelper.updateMessageData(messageData, true);
            if (updateResult) {
                GroupEventManager.getInstance()
                        .sendEvent(Constant.EVENT_ON_UPDATE_MESSAGE_INFO, JsonHelper.messageListToJsonString(Collections.singletonList(messageData)));
            }
            GroupSendTracer.getInstance().reportUploadProgress(messageData, json);
            if (statusCode == uploadFail) {
                reportSendState(messageData, false, true, 0);
            }
        } else if (uploadState == 0 || uploadState == 1) {
            // In-progress states write straight to the row by record id without loading it or
            // raising a message event.
            GroupDBHelper.updateMessageStatusByRecordId(recordId, uploading, state);
        }
    }

    /**
     * Resumes every stored upload, then reports only the status code.
     */
    private static void handleUploadSessionResume(int state) {
        GroupDBHelper.resumeUploads();
        JSONObject json = new JSONObject();
        json.put("status_code", state);
        GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_UPLOAD_SESSION_STATE, json.toJSONString());
    }

    /**
     * The database pause receives the raw JSON even when it does not parse. The event is sent only
     * if it parses to an object.
     */
    private static void handleUploadSessionState(String jsonString, int state) {
        GroupDBHelper.pauseUploads(jsonString);
        JSONObject json = JSON.parseObject(jsonString);
        if (json != null) {
            json.put("status_code", state);
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_UPLOAD_SESSION_STATE, json.toJSONString());
        }
    }

    /**
     * Scans every returned message for the store id. Each match feeds the stat object, and the
     * last match is returned. A null storeMsgId matches nothing because equals is called on the
     * non-null stored id.
     */
    private JSONObject findMatchedMessage(JSONArray sendMsgList, String storeMsgId, SendMessageFileItemStat sendMessageFileItemStat) {
        JSONObject message = null;
        for (int k = 0; k < sendMsgList.size(); k++) {
            JSONObject msg = sendMsgList.getJSONObject(k);
            String messageStoreId = msg.getString("store_msg_id");
            if (messageStoreId != null && messageStoreId.equals(storeMsgId)) {
                collectSendFileItemStat(sendMessageFileItemStat, msg);
                message = msg;
            }
        }
        return message;
    }

    /**
     * Builds one batch send request covering several conversations and posts it synchronously.
     * Results go to handleSendResponse, together with the flat list of all messages so failures
     * can be mapped back by local id. A missing previousGroupId is replaced by a random UUID, and
     * that id is written into every file's client_extra. Anything thrown by the post or by
     * response handling is caught here, and rows keep whatever state they had.
     */
    @WorkerThread
    public void batchSendMessages(List<SendFileMessageData> sendFileMessageDataList, String previousGroupId, boolean local) {
        String groupId = previousGroupId;
        if (TextUtils.isEmpty(groupId)) {
            groupId = UUID.randomUUID().toString();
        }
        JSONObject params = new JSONObject();
        JSONArray conversations = new JSONArray();
        List<MessageData> msgList = new ArrayList<>();
        for (SendFileMessageData sendFileMessageData : sendFileMessageDataList) {
            JSONObject conversation = new JSONObject();
            conversation.put("merge_file", sendFileMessageData.getMergeFile() ? "1" : "0");
            // Self-group conversations use the stored session id. While it is still the default,
            // an empty conversation_id is sent instead.
            if (Constant.SELF_GROUP.equals(sendFileMessageData.getConversationType())) {
                if (Constant.SELF_SESSION_ID.equals(getSessionId())) {
                    conversation.put("conversation_id", "");
                } else {
                    conversation.put("conversation_id", getSessionId());
                }
            } else {
                conversation.put("conversation_id", sendFileMessageData.getConversationId());
            }
            conversation.put("conversation_type", sendFileMessageData.getConversationType());
            JSONArray fileList = new JSONArray();
            // Every message of every conversation is collected for failure mapping, including
            // messages that add no file entries.
            msgList.addAll(sendFileMessageData.getFileList());
            for (MessageData messageData : sendFileMessageData.getFileList()) {
                // A self-file message adds one entry, or none when it has no file. A file message
                // adds one entry per top-layer file, all carrying the same local_store_id. Other
                // message types add no entries.
                if (String.valueOf(Constant.SELF_FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
                    SelfFileMessage selfFileMessage = SelfFileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
                    FileData fileData = selfFileMessage.getFile();
                    if (fileData != null) {
                        JSONObject file = new JSONObject();
                        file.put("fid", fileData.getFid());
                        file.put("content", messageData.getMessage());
                        JSONObject clientExtra = new JSONObject();
                        clientExtra.put("local_store_id", messageData.getLocalMsgId());
                        clientExtra.put("group_id", groupId);
                        clientExtra.put("device_model", Build.MODEL);
                        file.put("client_extra", clientExtra);
                        fileList.add(file);
                    }
                } else if (String.valueOf(Constant.FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
                    FileMessage fileMessage = FileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
                    List<FileData> fileDataList = fileMessage.getTopLayerFiles();
                    for (FileData fileData : fileDataList) {
                        JSONObject file = new JSONObject();
                        file.put("fid", fileData.getFid());
                        file.put("content", messageData.getMessage());
                        JSONObject clientExtra = new JSONObject();
                        clientExtra.put("local_store_id", messageData.getLocalMsgId());
                        clientExtra.put("group_id", groupId);
                        clientExtra.put("device_model", Build.MODEL);
                        file.put("client_extra", clientExtra);
                        fileList.add(file);
                    }
                }
            }
            conversation.put("file_list", fileList);
            conversations.add(conversation);
        }
        params.put("conversations", conversations);
        params.put("return_msg_as_list", 1);
        try {
            long sendStartTime = SystemClock.uptimeMillis();
            // The fastjson request is re-serialised into org.json because syncPost takes that
            // type. The start time is taken just before the post for elapsed-time reporting.
            String response = GroupHostService.getInstance().syncPost(Constant.BATCH_SEND, new org.json.JSONObject(params.toString()));
            handleSendResponse(msgList, response, local, sendStartTime);
        } catch (Throwable e) {
        }
    }

    /**
     * Announces the inserted messages only when the write reports at least one row.
     */
    private static void notifyMessageListChanged(List<MessageData> messageDataList, Integer rows) {
        if (rows > 0) {
            GroupEventManager.getInstance().sendEvent(Constant.EVENT_ON_UPDATE_MESSAGE_INFO, JsonHelper.messageListToJsonString(messageDataList));
        }
    }

    /**
     * Creates one host upload item per file and then stores the messages as uploading. File i is
     * paired with message i, so messageDataList needs at least as many entries as fileDataList. A
     * missing record id is generated and set on the message, which links the stored row to the
     * host task. All items share one new group id. The host returns it later as group_id in the
     * upload state.
     */
    public void createUploadTasks(List<MessageData> messageDataList, List<FileData> fileDataList, boolean groupChat) {
        org.json.JSONArray fileList = new org.json.JSONArray();
        String groupId = UUID.randomUUID().toString();
        for (int i = 0; i < fileDataList.size(); i++) {
            FileData fileData = fileDataList.get(i);
            MessageData messageData = messageDataList.get(i);
            org.json.JSONObject fileItem = new org.json.JSONObject();
            try {
                String recordId = messageData.getRecordId();
                if (TextUtils.isEmpty(recordId)) {
                    recordId = UUID.randomUUID().toString();
                    messageData.setRecordId(recordId);
                }
                messageData.setStatusCode(String.valueOf(uploading));
                fileItem.put("group_id", groupId);
                fileItem.put("record_id", recordId);
                fileItem.put("file_path", fileData.getFilePath());
                fileItem.put("same_path_reuse", true);
                // Image width and height travel with the item only when the file has image
                // metadata.
                if (fileData.getImageMeta() != null) {
                    org.json.JSONObject localFileMeta = new org.json.JSONObject();
                    localFileMeta.put("width", fileData.getImageMeta().getWidth());
                    localFileMeta.put("height", fileData.getImageMeta().getHeight());
                    fileItem.put("local_file_meta", localFileMeta);
                }
                fileList.put(fileItem);
            } catch (JSONException exc) {
            }
        }
        GroupHostService.getInstance().createUploadTask(fileList, groupChat);

        // Rows are written after the host tasks are created, with status already set to uploading
        // for every paired message.
        GroupDBHelper.insertOrUpdateMessagesAsync(messageDataList, i -> notifyMessageListChanged(messageDataList, i), true);
    }

    /**
     * Reports a pre-upload stat for a single message, so file_number is "0" and group_num "1".
     * Self-group maps to "send" and other types to "group_chat". The caller's map is filled in
     * place when one is given.
     */
    public void reportPreUpload(String action, String groupId, String conversationType, Map<String, String> paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.put("action", action);
        paramMap.put("file_number", "0");
        paramMap.put("group_num", "1");
        paramMap.put("group_id", groupId);
        paramMap.put("group_type", Constant.SELF_GROUP.equals(conversationType) ? "send" : "group_chat");
        GroupHostService.getInstance().customStat("0", "0", "pre_im_upload", paramMap);
    }

    /**
     * Retries a message according to its stored status. uploadFail resumes the existing host
     * upload task. sendFail resends it as a one-message batch with a new group id, treated as
     * local when it has a record id. Other statuses resend nothing, but the "retry" stat is still
     * reported. The merge flag is set when the extra parses to a file message with top-layer
     * files.
     */
    @WorkerThread
    public void retrySend(MessageData messageData) {
        String statusCode = messageData.getStatusCode();
        SendFileMessageData sendFileMessageData = new SendFileMessageData();
        sendFileMessageData.setConversationId(messageData.getConversationId());
        sendFileMessageData.setConversationType(messageData.getConversationType());
        sendFileMessageData.setFileList(Collections.singletonList(messageData));
        FileMessage fileMessage = FileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
        if (!fileMessage.getTopLayerFiles().isEmpty()) {
            sendFileMessageData.setMergeFile(true);
        }
        if (String.valueOf(uploadFail).equals(statusCode)) {
            GroupHostService.getInstance().resumeUploadTask(messageData.getRecordId());
        } else if (String.valueOf(sendFail).equals(statusCode)) {
            batchSendMessages(Collections.singletonList(sendFileMessageData), UUID.randomUUID().toString(), !TextUtils.isEmpty(messageData.getRecordId()));
        }
        Map<String, String> params = new HashMap<>();
        params.put("from_where", "im_message_list");
        reportPreUploadStat(Collections.singletonList(sendFileMessageData), !TextUtils.isEmpty(messageData.getRecordId()), "retry", params);
    }

    /**
     * Summarises a send request for the "pre_im_upload" stat. For example, two conversations with
     * 2 and 3 messages give file_number 5, group_num 2 and group_id "a;b". The group type is read
     * from the first entry, so the list must not be empty. Only the "send" action also starts send
     * tracing.
     */
    public void reportPreUploadStat(List<SendFileMessageData> sendFileMessageDataList, boolean local, String action, Map<String, String> paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        List<String> groupIds = new ArrayList<>();
        int fileCount = 0;
        for (SendFileMessageData sendFileMessageData : sendFileMessageDataList) {
            if (sendFileMessageData.getFileList() != null && !sendFileMessageData.getFileList().isEmpty()) {
                fileCount += sendFileMessageData.getFileList().size();
            }
            groupIds.add(sendFileMessageData.getConversationId());
        }
        paramMap.put("file_number", String.valueOf(fileCount));
        paramMap.put("message_type", local ? "local_file" : "cloud_file");
        paramMap.put("group_num", String.valueOf(sendFileMessageDataList.size()));
        paramMap.put("group_id", Joiner.on(";").join(groupIds));
        paramMap.put("group_type", Constant.SELF_GROUP.equals(sendFileMessageDataList.get(0).getConversationType()) ? "send" : "group_chat");
        paramMap.put("action", action);
        GroupHostService.getInstance().customStat("0", "0", "pre_im_upload", paramMap);
        if ("send".equals(action)) {
            GroupSendTracer.getInstance().reportFileSendBegin(sendFileMessageDataList, local);
        }
    }

    /**
     * Reports one message's final send result and passes the elapsed time to the tracer. On
     * failure, the error fields from GroupUtil are merged in and replace any same-named keys.
     */
    public void reportSendState(MessageData messageData, boolean success, boolean local, long elapseTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", messageData.getConversationId());
        params.put("send_result", success ? "success" : "fail");
        params.put("content", messageData.getMessage());
        params.put("news_type", "file_message");
        params.put("msg_status", messageData.getStatusCode());
        if (!success) {
            Map<String, String> errorMap = GroupUtil.getErrorInfo(messageData);
            if (errorMap != null) {
                params.putAll(errorMap);
            }
        }
        GroupHostService.getInstance().customStat("send", "state", "send_state", params);
        GroupSendTracer.getInstance().reportSendFinish(messageData, local, elapseTime);
    }

    /**
     * Cloud files already have fids and are sent right away as one batch with a new group id.
     * Local files get upload tasks per conversation instead, and each message is sent later from
     * handleUploadState once its upload completes. Exceptions from the stat call are ignored so
     * sending proceeds.
     */
    public void sendFiles(List<SendFileMessageData> sendFileMessageDataList, boolean local, Map<String, String> paramMap) {
        try {
            reportPreUploadStat(sendFileMessageDataList, local, "send", paramMap);
        } catch (Exception e) {
        }
        if (!local) {
            batchSendMessages(sendFileMessageDataList, UUID.randomUUID().toString(), false);
            return;
        }
        for (SendFileMessageData sendFileMessageData : sendFileMessageDataList) {
            List<MessageData> messageDataList = sendFileMessageData.getFileList();
            List<FileData> fileDataList = new ArrayList<>();
            if (!messageDataList.isEmpty()) {
                for (MessageData messageData : messageDataList) {
                    // Files are gathered in message order so createUploadTasks can pair them with
                    // messageDataList by index.
                    if (String.valueOf(Constant.SELF_FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
                        SelfFileMessage selfFileMessage = SelfFileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
                        FileData fileData = selfFileMessage.getFile();
                        if (fileData != null) {
                            fileDataList.add(fileData);
                        }
                    } else if (String.valueOf(Constant.FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
                        FileMessage fileMessage = FileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
                        if (!fileMessage.getTopLayerFiles().isEmpty()) {
                            fileDataList.addAll(fileMessage.getTopLayerFiles());
                        }
                    }
                }
            }
            if (!fileDataList.isEmpty()) {
                createUploadTasks(messageDataList, fileDataList,
                        Constant.SELF_GROUP.equals(sendFileMessageData.getConversationType()));
            }
        }
    }

    /**
     * Sends one message synchronously and hands the response to handleSingleSendResponse.
     * sendParams is merged into client_extra here and receives the "result" flag later. Anything
     * thrown is caught, and the callback is then not called.
     */
    public void sendMessage(MessageData messageData, ValueCallback<MessageData> callback, HashMap<String, String> sendParams) {
        try {
            JSONObject params = new JSONObject();
            params.put("msg_type", messageData.getMessageType());
            params.put("conversation_type", messageData.getConversationType());
            params.put("conversation_id", messageData.getConversationId());
            params.put("content", messageData.getMessage());
            JSONObject clientExtra = new JSONObject();
            clientExtra.put("local_store_id", messageData.getLocalMsgId());
            clientExtra.put("device_model", Build.MODEL);
            clientExtra.putAll(sendParams);
            params.put("client_extra", clientExtra);
            String response = GroupHostService.getInstance()
                    .syncPost(Constant.SEND_MSG, new org.json.JSONObject(params.toString()));
            handleSingleSendResponse(messageData, response, callback, sendParams);
        } catch (Throwable e) {
        }
    }


    /**
     * On success, the server's message replaces the local one. On a server error, the local
     * message is marked sendFail with {code, error_msg}. An empty response gives code -1 with an
     * empty error message. A mute_warning from metadata is applied to whichever object results.
     * The ack sequence, the stat and the stored row all use that final object, and the callback
     * fires only after the write stores at least one row.
     */
    private void handleSingleSendResponse(MessageData messageData, String response, ValueCallback<MessageData> callback, HashMap<String, String> sendParams) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            JSONObject data = result.getJSONObject("data");
            int code = result.getIntValue("code");
            if (data != null && code == 0) {
                JSONObject msgDetail = data.getJSONObject("msg");
                messageData = MessageData.fromJson(msgDetail);
                sendParams.put("result", "1");
            } else {
                String errorMessage = result.getString("message");
                JSONObject clientExtra = new JSONObject();
                clientExtra.put("code", code);
                clientExtra.put("error_msg", errorMessage);
                messageData.setStatusCode(String.valueOf(sendFail));
                messageData.setStatusMsg(clientExtra.toString());
                sendParams.put("result", "0");
            }
            JSONObject metaData = result.getJSONObject("metadata");
            if (metaData != null) {
                int muteWarning = metaData.getIntValue("mute_warning");
                messageData.setMuteWarning(String.valueOf(muteWarning));
            }
        } else {
            JSONObject clientExtra = new JSONObject();
            clientExtra.put("code", -1);
            clientExtra.put("error_msg", "");
            messageData.setStatusCode(String.valueOf(sendFail));
            messageData.setStatusMsg(clientExtra.toString());
            sendParams.put("result", "0");
        }

        updateAckSeqIfNewer(messageData);
        reportPreUpload("send", messageData.getConversationId(), messageData.getConversationType(), sendParams);

        // messageData is reassigned above, so the lambda needs an effectively final copy.
        MessageData finalMessageData = messageData;
        GroupDBHelper.insertOrUpdateMessagesAsync(Collections.singletonList(finalMessageData),
                i -> invokeCallback(callback, finalMessageData, i), true);
    }

    /**
     * The callback runs only when the write changed at least one row and a callback was given.
     */
    private static void invokeCallback(ValueCallback<MessageData> callback, MessageData messageData, Integer rows) {
        if (rows > 0) {
            if (callback != null) {
                callback.onReceiveValue(messageData);
            }
        }
    }

    /**
     * The row count is ignored; the host task is resumed after the status update whether or not a
     * row matched.
     */
    private static void resumeDownload(String recordId, boolean isGroup, Integer rows) {
        GroupHostService.getInstance().resumeDownloadTask(recordId, isGroup);
    }

    /**
     * Deletes the given rows first; with cancel false, deletion is all that happens. With cancel
     * true, each message with a record id is checked twice: an uploading, paused or failed upload
     * status queues an upload cancellation and a cancel trace. A downloading, paused, failed or
     * finished consume status queues a host download deletion. One message can land in both lists.
     * Both status strings are parsed as integers, and non-numeric values throw.
     */
    @WorkerThread
    public void cancelTasks(List<MessageData> messageList, boolean cancel) {
        if (messageList.isEmpty()) {
            return;
        }
        GroupDBHelper.deleteMessages(messageList);
        if (!cancel) {
            return;
        }
        List<String> cancelUploads = new ArrayList<>();
        List<org.json.JSONObject> cancelDownloads = new ArrayList<>();
        List<MessageData> cancelMessages = new ArrayList<>();
        for (MessageData messageData : messageList) {
            String recordId = messageData.getRecordId();
            if (TextUtils.isEmpty(recordId)) {
                continue;
            }
            int uploadStatusCode = Integer.parseInt(messageData.getStatusCode());
            if (uploadStatusCode == uploadPause || uploadStatusCode == uploadFail || uploadStatusCode == uploading) {
                cancelUploads.add(recordId);
                cancelMessages.add(messageData);
            }
            int downloadStatusCode = Integer.parseInt(messageData.getConsumeStatus());
            if (downloadStatusCode == consumeDownloading || downloadStatusCode == consumeDownloadPause
                    || downloadStatusCode == consumeDownloadFail || downloadStatusCode == consumeDownloaded) {
                org.json.JSONObject params = new org.json.JSONObject();
                try {
                    params.put("record_id", recordId);
                    // is_group is taken from GroupUtil.isZeroFileType for the message.
                    params.put("is_group", GroupUtil.isZeroFileType(messageData));
                } catch (JSONException e) {
                }
                cancelDownloads.add(params);
            }
        }
        if (!cancelUploads.isEmpty()) {
            GroupHostService.getInstance().deleteUploadTask(cancelUploads);
            GroupSendTracer.getInstance().reportCancelled(cancelMessages);
        }
        if (!cancelDownloads.isEmpty()) {
            GroupHostService.getInstance().deleteDownloadTask(cancelDownloads, false);
        }
    }

    /**
     * "resume" first marks the row as downloading with an empty description, then resumes the host
     * task once the database update completes. "delete" only asks the host to delete the task,
     * with the second argument true. The row is cleared in onDownloadDelete if the download
     * manager reports the deletion. Other actions are ignored.
     */
    public void controlDownload(String recordId, boolean isGroup, String action) {
        if ("resume".equals(action)) {
            GroupDBHelper.updateConsumeStatusByRecordIdAsync(recordId, consumeDownloading, "", i -> resumeDownload(recordId, isGroup, i));
        } else if ("delete".equals(action)) {
            org.json.JSONObject obj = new org.json.JSONObject();
            try {
                obj.put("record_id", recordId);
                obj.put("is_group", isGroup);
                GroupHostService.getInstance().deleteDownloadTask(Collections.singletonList(obj), true);
            } catch (JSONException e) {
            }
        }
    }

}
