/*
 * Receives push messages from the RmbManager SDK for the logged-in user's cloud drive and routes
 * each one by its channel id. registerUPassChannel builds a listener and subscribes it to every
 * channel under the user's uid, and unregisterChannels removes those subscriptions using the same
 * static instance. onReceivedData sends task notifications to handlers that are created on first
 * use and keyed by task type. File-risk and store payloads go to their own handlers; member
 * payloads go to message managers and stats; group IM and video-resolution payloads go to their
 * managers; messages from other devices become mutual transfer records and grouped messages. Each
 * parser turns a raw JSON string into a model and returns null on empty or unparsable input, and
 * the callers then drop the message.
 */
package com.alrivik.feature.clouddrive.push;

import android.text.TextUtils;

import com.elmeza.group.GroupManager;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.base.net.rmbsdk.RmbMessageListener;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.channel.IMAccountChannelRmbListener;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualPCMessageManager;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualTransferTracer;
import com.alrivik.feature.clouddrive.mutualtransfer.db.MutualTransferDBHelper;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualPCMessageModel;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualTransferRecord;
import com.alrivik.feature.clouddrive.push.model.CloudDriveReceivePCMessageData;
import com.alrivik.feature.clouddrive.risk.CloudDriveFileRiskBlockManager;
import com.alrivik.feature.usercenter.UserCenterCloudDriveMessageManager;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.bubble.CloudDriveToolBarMessageManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener object serves all registered channels, so onReceivedData must compare the channel
 * id of every message before choosing how to parse it.
 */
public class CloudDriveMessageListener implements RmbMessageListener {

    /**
     * Set only by registerUPassChannel and cleared only by unregisterChannels; unregistration
     * needs the exact object that was registered, so this reference must stay the one handed to
     * RmbManager.
     */
    private static CloudDriveMessageListener instance = null;

    /**
     * These ids are registered in registerUPassChannel, unregistered in unregisterChannels and
     * compared in onReceivedData, so adding a channel means touching all three places.
     */
    public static final String CLOUDDRIVE_CHANNEL_ID = "clouddrive_server_channel";
    public static final String CLOUDDRIVE_CHANNEL_NOSTORE = "clouddrive_quark_channel_nostore";
    public static final String MEMBER_CHANNEL_ID = "member_server_channel_sp";

    /**
     * Unlike the other channels, this one is matched by a separate if after the else-if chain in
     * onReceivedData and feeds the mutual transfer flow.
     */
    public static final String CLOUDDRIVE_SERVER_C_CHANNEL_ID = "clouddrive_server_channel_c";

    public static final String CLOUDDRIVE_QUARK_CHANNEL_STORE = "clouddrive_quark_channel_store";
    public static final String CLOUDDRIVE_VIDEO_RESOLUTION_TRANS_FINISH = "cloud_drive_video_resolution_trans_finish";
    public static final String CLOUDDRIVE_GROUP_IM = "quark_drive_im_nw";

    /**
     * Task type codes compared against the parsed task_type in dispatchRmbTask; a message with any
     * other code, including the parser default 0, is silently ignored.
     */
    public static final int TASK_TYPE_OFFLINE = 6;
    //转码
    public static final int TASK_TYPE_TRANSFORM = 12;
    //解压
    public static final int TASK_TYPE_DECOMPRESS = 13;
    public static final int TASK_TYPE_SHARE_SAVE = 17;
    //批量保存
    public static final int TASK_TYPE_BATCH_SAVE = 30;
    //AIGC离线下载
    public static final int TASK_TYPE_AIGC_OFFLINE = 40;
    public static final int TASK_TYPE_FILE_CHANGED = 100;
    //订阅更新
    public static final int TASK_TYPE_SHARE_SUBSCRIBE_UPDATE = 1001;

    /**
     * Handlers are built lazily on the first message of their type and then kept for the life of
     * this listener, so any state they hold carries over between messages until the channels are
     * unregistered.
     */
    private CloudDriveOfflineHandler offlineHandler;
    private CloudDriveTransformHandler transformHandler;
    private CloudDriveDecompressHandler decompressHandler;
    private CloudDriveShareSaveHandler shareSaveHandler;
    private CloudDriveShareSubscribeHandler shareSubscribeHandler;
    private CloudDriveBatchSaveHandler batchSaveHandler;
    private CloudDriveFileChangedHandler fileChangedHandler;
    private CloudDriveChannelStoreHandler channelStoreHandler;


    /**
     * Does nothing when the user is not logged in or no uid can be found, so no channel is
     * registered in those cases.
     */
    public static void registerUPassChannel() {
        if (!AccountManager.getInstance().isLogin()) return;
        // The cached profile is tried first; only if it is null is the profile fetched
        // synchronously, which can block the calling thread.
        UCProfileInfo info = AccountManager.getInstance().getAccountProfileFromCache();
        if (info == null) {
            info = AccountManager.getInstance().getAccountProfileSync();
        }
        String uid = info != null ? info.getUid() : "";
        ULog.i("CloudDriveMessageListener", "registerUPassChannel " + uid);
        // An empty uid would give channels with no user, so registration stops here and instance
        // keeps its previous value.
        if (TextUtils.isEmpty(uid)) return;
        // Each successful call creates a fresh listener and overwrites the static reference, and
        // unregisterChannels can only remove the listener held here at that moment.
        instance = new CloudDriveMessageListener();
        RmbManager.getInstance().registerChannelByUserId(uid, CLOUDDRIVE_CHANNEL_ID, instance);
        RmbManager.getInstance().registerChannelByUserId(uid, CLOUDDRIVE_CHANNEL_NOSTORE, instance);
        RmbManager.getInstance().registerChannelByUserId(uid, MEMBER_CHANNEL_ID, instance);
        //服务端下发C端消息的channelId
        RmbManager.getInstance().registerChannelByUserId(uid, CLOUDDRIVE_SERVER_C_CHANNEL_ID, instance);
        RmbManager.getInstance().registerChannelByUserId(uid, CLOUDDRIVE_QUARK_CHANNEL_STORE, instance);
        RmbManager.getInstance().registerChannelByUserId(uid, CLOUDDRIVE_VIDEO_RESOLUTION_TRANS_FINISH, instance);
        IMAccountChannelRmbListener.getInstance().registerChannel();
        // The group_prefetch_switch CMS flag, true by default, chooses
        // registerChannelAndIgnoreHistoryByUserId for the group IM channel; when it is off, the
        // plain registration used for the other channels applies.
        boolean enable = CMSServiceUtil.getBoolean("group_prefetch_switch", true);
        if (enable) {
            RmbManager.getInstance().registerChannelAndIgnoreHistoryByUserId(uid, CLOUDDRIVE_GROUP_IM, instance);
        } else {
            RmbManager.getInstance().registerChannelByUserId(uid, CLOUDDRIVE_GROUP_IM, instance);
        }

        ULog.i("CloudDriveMessageListener", "registerUPassChannel end");
    }

    /**
     * Safe to call when nothing was registered: the instance check skips the channel removals, and
     * instance is nulled so a later register starts clean.
     */
    public static void unregisterChannels() {
        if (instance != null) {
            RmbManager.getInstance().unregisterChannel(CLOUDDRIVE_CHANNEL_ID, instance);
            RmbManager.getInstance().unregisterChannel(CLOUDDRIVE_CHANNEL_NOSTORE, instance);
            RmbManager.getInstance().unregisterChannel(MEMBER_CHANNEL_ID, instance);
            RmbManager.getInstance().unregisterChannel(CLOUDDRIVE_SERVER_C_CHANNEL_ID, instance);
            RmbManager.getInstance().unregisterChannel(CLOUDDRIVE_QUARK_CHANNEL_STORE, instance);
            RmbManager.getInstance().unregisterChannel(CLOUDDRIVE_VIDEO_RESOLUTION_TRANS_FINISH, instance);
            RmbManager.getInstance().unregisterChannel(CLOUDDRIVE_GROUP_IM, instance);
            instance = null;
        }
        // Runs even when instance is null, so the IM account channel is always released, matching
        // the registerChannel call made during registration.
        IMAccountChannelRmbListener.getInstance().unregisterChannel();
    }

    /**
     * Called by RmbManager for every message on any registered channel; a null message is dropped
     * before any channel check.
     */
    @Override
    public void onReceivedData(RmbMessageData data) {
        if (null == data) return;
        ULog.i("CloudDriveMessageListener", "onReceivedData " + data.getChannelId() + " " + data.getData());
        
        // Task notifications are parsed into a task model first; dispatchRmbTask ignores the null
        // that a failed parse returns.
        if (CLOUDDRIVE_CHANNEL_ID.equals(data.getChannelId())) {
            dispatchRmbTask(parseRmbMessage(data.getData()));
        } else if (CLOUDDRIVE_CHANNEL_NOSTORE.equals(data.getChannelId())) {
            handleFileRiskSync(data.getData());
        } else if (CLOUDDRIVE_QUARK_CHANNEL_STORE.equals(data.getChannelId())) {
            handleChannelStore(data.getData());
        } else if (MEMBER_CHANNEL_ID.equals(data.getChannelId())) {
            // A member message that cannot be parsed yields null and is dropped; otherwise
            // message_type chooses how it is stored and shown.
            CloudMemberMessageData memberData = parseMemberMessage(data.getData());
            if (memberData != null) {
                switch (memberData.messageType) {
                    case 1:
                        UserCenterCloudDriveMessageManager.getInstance().saveMessage(data.getData());
                        CloudDriveToolBarMessageManager.getInstance().onMemberMessage(memberData);
                        break;
                    case 2:
                    case 3:
                        // Types 2 and 3 keep only the latest raw payload under one setting key, so
                        // each new one replaces the previous.
                        SettingModel.getInstance().setString("setting_clouddrive_last_member_receive_msg", data.getData());
                        CloudDriveToolBarMessageManager.getInstance().onMemberMessage(memberData);
                        break;
                    case 5: // member change
                    {
                        // The member-info-changed notification goes out before the stat event,
                        // which records both the member type held locally and the member_type
                        // carried in ext_info.
                        NotificationCenter.getInstance().sendNotification(NotificationDef.N_NOTIFY_CLOUD_DRIVE_MEMBER_INFO_CHANGED);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("ev_ac", "cloud_drive_member");
                        params.put("action", "change");
                        params.put("current_member", MemberModel.getInstance().getMemberType());
                        params.put("effect_member", memberData.memberType);
                        CloudDriveStats.statCustom("clouddrive_perf_counting", "", params);
                        break;
                    }
                    default:
                        CloudDriveToolBarMessageManager.getInstance().onMemberMessage(memberData);
                        break;
                }
            }
        } else if (CLOUDDRIVE_GROUP_IM.equals(data.getChannelId())) {
            GroupManager.getInstance().handlePushMessage(data.getData());
        } else if (CLOUDDRIVE_VIDEO_RESOLUTION_TRANS_FINISH.equals(data.getChannelId())) {
            CloudDriveDownloader.getInstance().onVideoResolutionTransFinish(data.getData());
        }
        /**
         * 接收服务端下发C端消息
         */
        if (CLOUDDRIVE_SERVER_C_CHANNEL_ID.equals(data.getChannelId())) {
            // Any of three cases ends handling early: parse failure, an event older than the
            // expiry window, or an empty type.
            CloudDriveReceivePCMessageData receiveMessageData = parsePCMessage(data.getData());
            int transDataExpireDuration = CMSServiceUtil.getIntConfig("clouddrive_trans_data_expiration_duration", 72);
            // With the default 72 hours the window is 72 × 3,600,000 = 259,200,000 ms before now.
            // The long cast matters for large configs: 720 hours gives 2,592,000,000 ms, which
            // would overflow an int.
            long expiredDeadline = System.currentTimeMillis() - (long) transDataExpireDuration * 60 * 60 * 1000;
            // A message without event_time parses to 0, which is always older than the deadline,
            // so it is dropped.
            if (receiveMessageData == null || expiredDeadline > receiveMessageData.getEventTime()) {
                return;
            }
            String type = receiveMessageData.getType();
            if (TextUtils.isEmpty(type)) {
                return;
            }

            // These stay empty strings when extra is null, so the records and messages built below
            // never receive null for them.
            String fromWhere = "";
            String groupId = "";
            String msgTitle = "";
            String content = "";
            JSONObject extra = receiveMessageData.getExtra();
            if (extra != null) {
                // A missing group_id is replaced by a random UUID, so every message still gets a
                // group key, but repeated pushes of the same content no longer share one.
                groupId = extra.optString("group_id");
                if (TextUtils.isEmpty(groupId)) {
                    groupId = UUID.randomUUID().toString();
                }
                content = extra.optString("content");
                // The title falls back to the content text when qk_doc_title is empty, so the
                // message always has something to show as a title.
                msgTitle = extra.optString("qk_doc_title");
                if (msgTitle.isEmpty()) {
                    msgTitle = content;
                }
                fromWhere = extra.optString("fromwhere");
                try {
                    // Copies the fromwhere value under the key from_where inside extra, which is
                    // the same object passed into every record created below.
                    extra.putOpt("from_where", fromWhere);
                } catch (JSONException e) {
                    //ignore
                }
            }

            String deviceModel = "";
            String deviceName = "";
            JSONObject deviceInfo = receiveMessageData.getDeviceInfo();
            if (deviceInfo != null) {
                deviceModel = deviceInfo.optString("device_model");
                deviceName = deviceInfo.optString("device_name");
            }
            // Fill records only for the user_behavior and transfer_text types; for any other type,
            // records stays empty but is still passed on to tracing, receiveGroupMessages and the
            // stat event.
            List<MutualPCMessageModel> records = new ArrayList<>();
            StringBuilder fidsForTrace = new StringBuilder();
            // One record and one message are built per fid. For fid_list [a, b, c], fidsForTrace
            // becomes a;b;c and three records are inserted in one batch.
            if ("user_behavior".equals(type)) {
                List<MutualTransferRecord> recordList = new ArrayList<>();
                for (String fid : receiveMessageData.getFidList()) {
                    String savePath = "";
                    String uid = AccountManager.getInstance().getUid();
                    fidsForTrace.append(fid);
                    if (receiveMessageData.getFidList().indexOf(fid) != receiveMessageData.getFidList().size() - 1) {
                        fidsForTrace.append(";");
                    }
                    // Each record gets an empty save path, the current uid, the shared group id
                    // and the current time as its creation time, not the event time.
                    MutualTransferRecord record = MutualTransferRecord.create(savePath, uid, fid, "", false, "", "", 4, groupId, System.currentTimeMillis(), 0, 0, 0, extra, null);
                    recordList.add(record);
                    records.add(createMutualMessage(type, groupId, fid, msgTitle, content, receiveMessageData.getEventTime(), deviceModel, deviceName, fromWhere));
                }
                // Skipped for an empty fid_list, so the database is not called with an empty
                // batch.
                if (!recordList.isEmpty()) {
                    MutualTransferDBHelper.insertRecords(recordList, null);
                }
            } else if ("transfer_text".equals(type)) {
                // Text transfers carry no file, so a single message is built with an empty fid and
                // nothing is written through MutualTransferDBHelper.
                records.add(createMutualMessage(type, groupId, "", msgTitle, content, receiveMessageData.getEventTime(), deviceModel, deviceName, fromWhere));
            }
            // The span is created only when tracing is enabled. It records the push id, the joined
            // fids, the trace id and the source for the whole batch, not one span per fid.
            if (MutualTransferTracer.getInstance().isTraceEnabled()) {
                MutualTransferTracer.MutualSpan span = new MutualTransferTracer.MutualSpan(
                        MutualTransferTracer.getInstance().getTracer()
                                .spanBuilder("插入数据库").setSpanCode("insert_record")
                                .setAttribute("push_id", data.getPushId())
                                .setStartTimestamp(System.currentTimeMillis())
                                .setAttribute("fid", fidsForTrace.toString())
                                .setAttribute("trace_id", receiveMessageData.getTraceID())
                                .setAttribute("from_where", fromWhere));
                MutualTransferTracer.getInstance().recordReceiveSpan(records, span);
            }
            // Every message in records is handed over under the one group id chosen above.
            MutualPCMessageManager.getInstance().receiveGroupMessages(groupId, records);

            HashMap<String, String> attr = new HashMap<>();
            attr.put("from_where", fromWhere);
            attr.put("fid", fidsForTrace.toString());
            attr.put("trace_id", receiveMessageData.getTraceID());
            // The receive stat is committed only when buildControlEvent returns an event; its
            // attributes reuse the joined fid string built for the trace.
            UtControlEvent event = CloudDriveStats.buildControlEvent("news_upass_receive", "0", "0");
            if (event != null) {
                CloudDriveStats.commitCustomEvent(event, "unknown", attr);
            }
        }
    }

    /**
     * Builds a message model from plain values. The device info and extra sub-objects are always
     * created, even when every string in them is empty.
     */
    private MutualPCMessageModel createMutualMessage(String type, String groupId, String fid, String msgTitle, String content, long eventTime, String deviceModel, String deviceName, String fromWhere) {
        MutualPCMessageModel model = new MutualPCMessageModel();
        model.setType(type);
        model.setGroupID(groupId);
        model.setFid(fid);
        model.setEventTime(eventTime);
        MutualPCMessageModel.DeviceInfo deviceInfo = new MutualPCMessageModel.DeviceInfo();
        deviceInfo.setDeviceModel(deviceModel);
        deviceInfo.setDeviceName(deviceName);
        model.setDeviceInfo(deviceInfo);
        MutualPCMessageModel.Extra messageExtra = new MutualPCMessageModel.Extra();
        messageExtra.setFromwhere(fromWhere);
        messageExtra.setContent(content);
        messageExtra.setMsgTitle(msgTitle);
        model.setExtra(messageExtra);
        return model;
    }

    /**
     * The raw payload string is handed over as is; parsing is left to the store handler, which is
     * created on the first call.
     */
    private void handleChannelStore(String data) {
        if (channelStoreHandler == null) {
            channelStoreHandler = new CloudDriveChannelStoreHandler();
        }
        channelStoreHandler.handleChannelMsg(data);
    }

    /**
     * Only payloads whose type is file_risk_type_sync reach the risk manager, which receives the
     * raw string again. Other types, non-JSON text and any error thrown by the manager are all
     * swallowed.
     */
    private void handleFileRiskSync(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.optString("type");
            // Switching on a String is safe here because optString returns an empty string rather
            // than null when type is missing.
            switch (type) {
                case "file_risk_type_sync":
                    CloudDriveFileRiskBlockManager.getInstance().handleRiskMessage(data);
                    break;
                default:
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Returns null for empty input or invalid JSON. Missing fields get JSON defaults: empty
     * strings, 0 for event_time and an empty fid list.
     */
    private static CloudDriveReceivePCMessageData parsePCMessage(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        CloudDriveReceivePCMessageData receiveMessage = new CloudDriveReceivePCMessageData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            receiveMessage.setTitle(jsonObject.optString("title"));
            receiveMessage.setType(jsonObject.optString("type"));
            receiveMessage.setBehaviorSource(jsonObject.optString("behavior_source"));
            receiveMessage.setDeviceInfo(jsonObject.optJSONObject("device_info"));
            JSONArray jsonArray = jsonObject.optJSONArray("fid_list");
            List<String> fidList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String value = jsonArray.optString(i);
                    fidList.add(value);
                }
            }
            receiveMessage.setFidList(fidList);
            JSONObject extra = jsonObject.optJSONObject("extra");
            // A missing extra becomes an empty object, so onReceivedData always finds an extra and
            // always fills group id, title and source from it.
            receiveMessage.setExtra(extra == null ? new JSONObject() : extra);
            receiveMessage.setEventTime(jsonObject.optLong("event_time"));
            receiveMessage.setTraceID(jsonObject.optString("trace_id"));
            return receiveMessage;
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * Maps the task notification JSON into a task model. Any exception is reported through
     * Should.fail and turned into null, which dispatchRmbTask ignores.
     */
    private static CloudDriveRMBMessageData parseRmbMessage(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            CloudDriveRMBMessageData rmbMessageData = new CloudDriveRMBMessageData();
            JSONObject json = new JSONObject(data);
            rmbMessageData.taskTitle = json.optString("task_title", "");
            rmbMessageData.taskType = json.optInt("task_type", 0);
            rmbMessageData.taskId= json.optString("task_id","");
            rmbMessageData.convertType = json.optString("convert_type", "");
            rmbMessageData.pdirFid = json.optString("pdir_fid", "");
            rmbMessageData.fid = json.optString("fid", "");
            // A missing category defaults to 6, not 0, unlike the other integer fields.
            rmbMessageData.category = json.optInt("category", 6);
            rmbMessageData.time = json.optLong("base_time", 0);
            // Flags are true only when the field is exactly 1, so a missing field, 0 or any other
            // value means false. name_space feeds both isPrivate and the raw nameSpace.
            rmbMessageData.isPlayable = json.optInt("playable", 0) == 1;
            rmbMessageData.isPrivate = json.optInt("name_space", 0) == 1;
            rmbMessageData.status = json.optInt("status", 0);
            rmbMessageData.errorCode = json.optInt("error_code", 0);
            rmbMessageData.urlBasedMd5Id = json.optString("url_based_md5_id", "");
            JSONObject clientInfo = json.optJSONObject("client_info");
            // When client_info is absent, both the auto-download and HLS-upload flags stay false
            // rather than failing the parse.
            rmbMessageData.needDownload = (clientInfo != null && clientInfo.optInt("auto_dl", 0) == 1);
            rmbMessageData.needUploadHls = (clientInfo != null && clientInfo.optInt("auto_upload_hls_index", 0) == 1);
            rmbMessageData.parseMode = json.optInt("parse_mode");
            rmbMessageData.fileName = json.optString("file_name");
            rmbMessageData.eventType = json.optString("event_type");
            rmbMessageData.title = json.optString("title");
            rmbMessageData.landingPage = json.optString("landing_page");
            rmbMessageData.pwdID = json.optString("pwd_id");
            rmbMessageData.entry = json.optString("entry");
            rmbMessageData.utdid = json.optString("utdid");
            rmbMessageData.rightSource = json.optString("right_source");
            rmbMessageData.nameSpace = json.optInt("name_space");
            rmbMessageData.extra = json.optJSONObject("extra");

            // The full raw JSON is kept only for share-save tasks, so other handlers cannot rely
            // on originJson being set.
            if (rmbMessageData.taskType == TASK_TYPE_SHARE_SAVE) {
                rmbMessageData.originJson = data;
            }
            // batch_save_as is optional; without it mBatchSaveAs stays unset, and without
            // sub_task_detail_list the list setter is never called.
            JSONObject batchSaveJson = json.optJSONObject("batch_save_as");
            if (batchSaveJson != null) {
                CloudDriveRMBMessageData.BatchSaveAs batchSaveAs = new CloudDriveRMBMessageData.BatchSaveAs();
                batchSaveAs.setToPdrFid(batchSaveJson.optString("to_pdir_fid"));
                batchSaveAs.setSubTaskTotalCnt(batchSaveJson.optInt("sub_task_total_cnt"));
                batchSaveAs.setSubTaskSuccCnt(batchSaveJson.optInt("sub_task_succ_cnt"));
                batchSaveAs.setSubTaskFailCnt(batchSaveJson.optInt("sub_task_fail_cnt"));
                JSONArray subTaskDetailListJson = batchSaveJson.optJSONArray("sub_task_detail_list");
                if (subTaskDetailListJson != null) {
                    List<CloudDriveRMBMessageData.SubTaskDetail> subTaskDetails = new ArrayList<>();
                    for (int i = 0; i < subTaskDetailListJson.length(); i++) {
                        // Entries that are not JSON objects are skipped, so the detail list can be
                        // shorter than the array and need not match the total count field.
                        JSONObject subTaskDetailJson = subTaskDetailListJson.optJSONObject(i);
                        if (subTaskDetailJson != null) {
                            CloudDriveRMBMessageData.SubTaskDetail detail = new CloudDriveRMBMessageData.SubTaskDetail();
                            detail.setTaskId(subTaskDetailJson.optString("task_id"));
                            detail.setStatus(subTaskDetailJson.optInt("status"));
                            detail.setCode(subTaskDetailJson.optInt("code"));
                            subTaskDetails.add(detail);
                        }
                    }
                    batchSaveAs.setList(subTaskDetails);
                }
                rmbMessageData.mBatchSaveAs = batchSaveAs;
            }

            return rmbMessageData;
        } catch (Exception e) {
            Should.fail("", e);
        }
        return null;
    }

    /**
     * Returns null for empty or invalid input. Without ext_info, expiredDayCount is -1 and
     * memberType is null, so readers must allow for both.
     */
    private static CloudMemberMessageData parseMemberMessage(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            CloudMemberMessageData memberData = new CloudMemberMessageData();
            JSONObject json = new JSONObject(data);
            memberData.title = json.optString("title", "");
            memberData.subTitle = json.optString("sub_title", "");
            memberData.deeplink = json.optString("deeplink", "");
            // ucid defaults to null, not an empty string, unlike title, subTitle and deeplink.
            memberData.ucid = json.optString("ucid", null);
            memberData.messageType = json.optInt("message_type", 0);

            JSONObject extInfo = json.optJSONObject("ext_info");
            memberData.expiredDayCount = extInfo != null ? extInfo.optInt("expired_day_count", -1) : -1;
            memberData.memberType = extInfo != null ? extInfo.optString("member_type", null) : null;
            return memberData;
        } catch (Exception e) {
            Should.fail("", e);
        }
        return null;
    }

    /**
     * Chooses a handler by task type, creating it on first use. For a subscribe update the cases
     * fall through: the subscribe handler, then the batch-save handler, then the offline status
     * update all run for one message. A batch-save task runs the last two steps, and an AIGC
     * offline task runs only the status update.
     */
    private void dispatchRmbTask(CloudDriveRMBMessageData task) {
        if (task == null) return;
        switch (task.taskType) {
            case TASK_TYPE_OFFLINE:
                if (offlineHandler == null) offlineHandler = new CloudDriveOfflineHandler();
                offlineHandler.handle(task);
                break;
            case TASK_TYPE_TRANSFORM:
                if (transformHandler == null) transformHandler = new CloudDriveTransformHandler();
                transformHandler.handle(task);
                break;
            case TASK_TYPE_DECOMPRESS:
                if (decompressHandler == null) decompressHandler = new CloudDriveDecompressHandler();
                decompressHandler.handle(task);
                break;
            // Share-save tasks are the only ones parsed with originJson set, which this handler
            // can use.
            case TASK_TYPE_SHARE_SAVE:
                if (shareSaveHandler == null) shareSaveHandler = new CloudDriveShareSaveHandler();
                shareSaveHandler.handle(task);
                break;
            case TASK_TYPE_SHARE_SUBSCRIBE_UPDATE:
                if (shareSubscribeHandler == null)
                    shareSubscribeHandler = new CloudDriveShareSubscribeHandler();
                shareSubscribeHandler.handle(task);
                // fall through
            case TASK_TYPE_BATCH_SAVE:
                if (batchSaveHandler == null) batchSaveHandler = new CloudDriveBatchSaveHandler();
                batchSaveHandler.handle(task);
                // fall through
            case TASK_TYPE_AIGC_OFFLINE:
                if (offlineHandler == null) offlineHandler = new CloudDriveOfflineHandler();
                offlineHandler.onOfflineStatus(task);
                break;
            case TASK_TYPE_FILE_CHANGED:
                if (fileChangedHandler == null)
                    fileChangedHandler = new CloudDriveFileChangedHandler();
                fileChangedHandler.handle(task);
                break;
            default:
                break;
        }
    }

    public static void setDecompressEnabled(boolean enabled) {
        CloudDriveDecompressHandler.isForeground = enabled;
    }

    public static void setTransformEnabled(boolean enabled) {
        CloudDriveTransformHandler.disabled = enabled;
    }

    public static void setShareSaveEnabled(boolean skipNotify) {
        CloudDriveShareSaveHandler.skipNotify = skipNotify;
    }

    /**
     * Filled by parseMemberMessage; messageType picks the branch in onReceivedData, and
     * expiredDayCount and memberType come from ext_info.
     */
    public static class CloudMemberMessageData {
        public String title;
        public String subTitle;
        public String deeplink;
        public int messageType;
        public String ucid;
        public int expiredDayCount;
        public String memberType;
    }

    /**
     * Unlike the member data, every string starts empty and messageType starts at 1, so a new
     * instance never holds null text.
     */
    public static class MiniSeriesMessageData {
        public String title = "";
        public String subTitle = "";
        public String deeplink = "";
        public String ucid = "";
        public int messageType = 1;
    }

    /**
     * Adds reading-progress fields to the member message fields; parseMemberMessage does not fill
     * them.
     */
    public static class NovelProgressMessageData extends CloudMemberMessageData {
        public String bookId;
        public String chapterId;
        public String chapterName;
        public String coverUrl;
        public int progress;
    }
}
