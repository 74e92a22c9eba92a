/*
 * Turns clouddrive JS calls from a web page into work on the transfer-record database, the PC
 * message store and the send-to-PC manager, then turns the results back into JSApiResult objects.
 * execute passes each call to handleJsApi, which matches the name against the eight constants and
 * calls one private handler. That handler reads its fields from the args JSON with opt* defaults,
 * calls MutualTransferDBHelper, MutualTransferManager or MutualPCMessageManager, and builds the
 * JSON reply in a small reply helper. Many replies are posted through ThreadManager.runOnUiThread,
 * while INVALID_PARAM and most error replies go to the callback directly. The class holds no state
 * beyond its name constants.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.text.TextUtils;

import com.elmeza.group.model.MessageData;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.mutualtransfer.db.MutualTransferDBHelper;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualPCMessageModel;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualTransferRecord;
import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes the clouddrive.* JS API calls for transfers between the phone and a PC. Each handler
 * answers later through the callback, not through its return value. The JS SDK hands it the
 * "clouddrive" calls (JavascriptInjection).
 */
public class JSAPIMutualTransferResolver implements IJsSdkHandler {
    /**
     * Exact API names matched with equals in handleJsApi; each one selects one private handler
     * below, and any other name makes execute answer INVALID_PARAM.
     */
    public static final String JS_API_GET_TRANSMISSION_RECORDS = "clouddrive.getTransmissionRecords";
    public static final String JS_API_ADD_TRANSMISSION_RECORDS = "clouddrive.addTransmissionRecords";
    public static final String JS_API_GET_TRANSMISSION_RECORDS_COUNT = "clouddrive.getTransmissionRecordsCount";
    public static final String JS_API_DELETE_TRANSMISSION_WITH_FIDS = "clouddrive.deleteTransmissionsWithFids";
    public static final String JS_API_SEND_TO_PC = "clouddrive.sendToPC";
    public static final String JS_API_SEND_TEXT_TO_PC = "clouddrive.sendTextToPC";
    public static final String JS_API_GET_AND_CLEAR_MUTUAL_PC_MESSAGE = "clouddrive.getAndClearMutualPCMessage";
    public static final String JS_API_SAVE_HANDLED_MUTUAL_PC_MESSAGE = "clouddrive.saveHandledMutualPCMessage";

//    clouddrive.getTransmissionRecords (查询传输记录)
    private void getTransmissionRecords(JSONObject args, IJsSDKCallback callback) {
        // optString returns an empty string for a missing key, so an absent or blank session_id
        // falls back to the signed-in account's uid. since_time likewise becomes empty when
        // absent, and a missing page or size becomes 0.
        String sessionId = args.optString("session_id");
        if (TextUtils.isEmpty(sessionId)) sessionId = AccountManager.getInstance().getUid();
        String since = args.optString("since_time");
        int page = args.optInt("page");
        int size = args.optInt("size");
        JSONArray recordTypeArr = args.optJSONArray("record_type");
        List<String> recordType = new ArrayList<>();
        // Blank or missing record_type entries are dropped, so the filter list may end up empty;
        // it is still passed to the query as is.
        if (recordTypeArr != null) {
            for (int i = 0; i < recordTypeArr.length(); i++) {
                String item = recordTypeArr.optString(i);
                if (!TextUtils.isEmpty(item)) recordType.add(item);
            }
        }
        // "offset,count" for the paged query
        String limitStr = ((page > 1 ? page - 1 : 0) * size) + "," + size;
        final JSONObject result = new JSONObject();
        MutualTransferDBHelper.queryRecordsBySession(sessionId, since, recordType, limitStr, new MutualTransferDBHelper.DataCallback<List<MutualTransferRecord>>() {
            @Override
            public void onDataCallback(List<MutualTransferRecord> data) {
                // Each record is converted with its own toJson and kept in the order the query
                // returns; an empty result still replies result true with an empty data array.
                JSONArray array = new JSONArray();
                for (MutualTransferRecord record : data) {
                    array.put(record.toJson());
                }
                try {
                    result.put("result", true);
                    result.put("data", array);
                    ThreadManager.runOnUiThread(() -> replyOk(callback, result));
                } catch (JSONException e) {
                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getLocalizedMessage()));
                }
            }
        });
    }

//    clouddrive.addTransmissionRecords (插入传输记录)
    private void addTransmissionRecords(JSONObject args, IJsSDKCallback callback) {
        JSONArray recordsArr = args.optJSONArray("data");
        if (recordsArr != null) {
            // Entries that are not JSON objects are skipped, so this list can be shorter than the
            // input array, or empty.
            final List<MutualTransferRecord> mutualTransferRecords = new ArrayList<>();
            for (int i = 0; i < recordsArr.length(); i++) {
                JSONObject recordObj = recordsArr.optJSONObject(i);
                if (recordObj != null) {
                    String sessionId = recordObj.optString("session_id");
                    // Same uid fallback as the query, applied per record, so one batch can mix
                    // records of several sessions.
                    if (TextUtils.isEmpty(sessionId)) sessionId = AccountManager.getInstance().getUid();
                    String recordId = recordObj.optString("record_id");
                    String fid = recordObj.optString("fid");
                    String cover = recordObj.optString("cover");
                    String path = recordObj.optString("path");
                    String fileName = recordObj.optString("file_name");
                    String groupID = recordObj.optString("group_id");
                    int recordType = recordObj.optInt("record_type");
                    long createTime = recordObj.optLong("create_time");
                    long fileSize = recordObj.optLong("size");
                    int fileType = recordObj.optInt("file_type");
                    long duration = recordObj.optLong("duration");
                    JSONObject source = recordObj.optJSONObject("source");
                    // Missing numbers become 0, missing strings empty, is_local false and source
                    // null; the last argument is always passed as null here.
                    final MutualTransferRecord transmissionRecord = MutualTransferRecord.create(recordId, sessionId, fid, cover, recordObj.optBoolean("is_local"), path, fileName, recordType, groupID, createTime, fileSize, fileType, duration, source, null);
                    mutualTransferRecords.add(transmissionRecord);
                }
            }
            MutualTransferDBHelper.insertRecords(mutualTransferRecords, new MutualTransferDBHelper.DataCallback<List<MutualTransferRecord>>() {
                @Override
                public void onDataCallback(List<MutualTransferRecord> data) {
                    JSONObject result = new JSONObject();
                    try {
                        // result is true only when insertRecords hands back a non-empty list, so a
                        // batch with no usable entries reports false.
                        result.put("result", !data.isEmpty());
                        ThreadManager.runOnUiThread(() -> replyOk(callback, result));
                    } catch (JSONException e) {
                        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getLocalizedMessage()));
                    }
                }
            });
        } else {
            // Reached when the data key is missing or not a JSON array; the message text is fixed
            // whatever the cause.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "args is null"));
        }
    }

//    clouddrive.getTransmissionRecordsCount (查询本地传输记录数量)
    private void getTransmissionRecordsCount(JSONObject args, IJsSDKCallback callback) {
        // args is ignored: no session or filter is passed to the count, and the reply carries the
        // integer itself under result rather than a boolean.
        MutualTransferDBHelper.getTotalCount(new MutualTransferDBHelper.DataCallback<Integer>() {
            @Override
            public void onDataCallback(Integer data) {
                JSONObject result = new JSONObject();
                try {
                    result.put("result", data);
                    ThreadManager.runOnUiThread(() -> replyOk(callback, result));
                } catch (JSONException e) {
                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getLocalizedMessage()));
                }
            }
        });
    }

//    clouddrive.deleteTransmissionsWithFids (删除多条传输记录)
    private void deleteTransmissionsWithFids(JSONObject args, IJsSDKCallback callback) {
        JSONArray fidsStr = args.optJSONArray("fids");
        List<String> fids = new ArrayList<>();
        if (fidsStr != null) {
            for (int i = 0; i < fidsStr.length(); i++) {
                String item = fidsStr.optString(i);
                if (!TextUtils.isEmpty(item)) fids.add(item);
            }
        }
        // A missing fids array, or one holding only blank ids, still calls deleteRecords, with an
        // empty list; the count it returns goes to replyCount.
        MutualTransferDBHelper.deleteRecords(fids, data -> replyCount(callback, data));
    }

    private static void replyCount(IJsSDKCallback callback, Integer data) {
        JSONObject result = new JSONObject();
        try {
            // Maps the returned count to a boolean: 3 gives true, 0 gives false.
            result.put("result", data > 0);
            ThreadManager.runOnUiThread(() -> replyOk(callback, result));
        } catch (JSONException e) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getLocalizedMessage()));
        }
    }

//    clouddrive.sendToPC (发送文件到PC端)
    private void sendToPC(JSONObject args, IJsSDKCallback callback) {
        JSONArray dataArr = args.optJSONArray("data");

        if (dataArr != null) {
            List<SendFileToPCModel> fileList = new ArrayList<>();
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject item = dataArr.optJSONObject(i);
                if (item != null) {
                    boolean isLocal = item.optBoolean("is_local");
                    String filePath = item.optString("file_path");
                    String fid = item.optString("fid");
                    String fileName = item.optString("file_name");
                    String cover = item.optString("cover");
                    long fileSize = item.optLong("size");
                    int fileType = item.optInt("file_type");
                    long duration = item.optLong("duration");
                    JSONObject report = item.optJSONObject("report");
                    JSONObject source = item.optJSONObject("source");
                    SendFileToPCModel sendFileModel;
                    // is_local chooses the model: a local file keeps only file_path, report and
                    // source, while a cloud file keeps fid, cover, name, size, type and duration
                    // plus report and source.
                    if (isLocal) {
                        sendFileModel = SendFileToPCModel.createLocal(filePath, report, source);
                    } else {
                        sendFileModel = SendFileToPCModel.createCloud(fid, cover, fileName, fileSize, fileType, duration, report, source);
                    }
                    fileList.add(sendFileModel);
                }
            }
            // The send is started with no completion callback, and the reply below says true as
            // soon as the list is handed off, so it does not tell whether the transfer to the PC
            // went through.
            MutualTransferManager.sendFileModelsWithLogin(fileList, null);
            JSONObject result = new JSONObject();
            try {
                result.put("result", true);
                ThreadManager.runOnUiThread(() -> replyOk(callback, result));
            } catch (JSONException e) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getLocalizedMessage()));
            }
        } else {
            // Reached when data is missing or not an array; nothing is sent in that case.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "args is null"));
        }
    }

    /**
     * Shared success reply for the handlers above; they post it to the UI thread before calling
     * it.
     */
    private static void replyOk(IJsSDKCallback callback, JSONObject data) {
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, data));
    }

//    clouddrive.sendTextToPC
    private void sendTextToPC(JSONObject args, IJsSDKCallback callback) {
        // content and toast_result are read from the nested data object, but source is read from
        // the top level of args; a missing source sends an empty from_where.
        JSONObject data = args.optJSONObject("data");
        if (data != null) {
            String textContent = data.optString("content");
            // toast_result defaults to false when absent, so no toast is requested unless the page
            // asks for one.
            boolean needToast = data.optBoolean("toast_result", false);
            JSONObject source = args.optJSONObject("source");
            MutualTransferManager.sendTextToPc(
                    textContent,
                    source != null ? source.optString("from_where") : "",
                    needToast,
                    data1 -> replySendResult(callback,data1)
            );
        } else {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "args is null"));
        }
    }

    /**
     * Success comes from the code field of the JSON status message: an empty status message counts
     * as code "0", while one without a code yields "" and so a false result. A status message that
     * is not valid JSON throws and gives UNKNOWN_ERROR.
     */
    private static void replySendResult(IJsSDKCallback callback, MessageData data) {
        JSONObject result = new JSONObject();
        try {
            String code = "0";
            if (!TextUtils.isEmpty(data.getStatusMsg())) {
                JSONObject statusMsg = new JSONObject(data.getStatusMsg());
                code = statusMsg.optString("code");
            }
            boolean sResult = "0".equals(code);
            String errCode = code;
            // A mute warning other than "0" replaces only errorCode, not result: code "0" with
            // warning "5" gives result true and errorCode "5". A null warning also differs from
            // "0", and putOpt then leaves errorCode out.
            if (!"0".equals(data.getMuteWarning())) {
                errCode = data.getMuteWarning();
            }
            result.putOpt("result", sResult);
            result.putOpt("errorCode", errCode);
            // This success reply is not posted through ThreadManager; it runs on whatever thread
            // invokes the send callback.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
        } catch (JSONException e) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getLocalizedMessage()));
        }
    }

//    clouddrive.getAndClearMutualPCMessage
    private void getAndClearMutualPCMessage(JSONObject args, IJsSDKCallback callback) {
        MutualPCMessageManager messageManager = MutualPCMessageManager.getInstance();
        // Only loads the unhandled messages and formats them in replyPCMessages; marking them as
        // handled is done by the separate saveHandledMutualPCMessage call.
        messageManager.loadUnHandleMessages(list -> replyPCMessages(callback, list));
    }

    /**
     * The raw List from the loader is read as MutualPCMessageModel items; device_info and extra
     * are written only when the model has them, so the page must accept both keys being absent.
     */
    private static void replyPCMessages(IJsSDKCallback callback, List list) {
        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            List<MutualPCMessageModel> pCMessageModelList = list;
            for (MutualPCMessageModel m : pCMessageModelList) {
                JSONObject item = new JSONObject();
                item.put("fid", m.getFid());
                item.put("cover", m.getCover());
                item.put("file_name", m.getFileName());
                item.put("size", m.getFileSize());
                item.put("file_type", m.getFileType());
                item.put("event_time", m.getEventTime());
                item.put("group_id", m.getGroupID());
                if (m.getDeviceInfo() != null) {
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("device_model", m.getDeviceInfo().getDeviceModel());
                    deviceInfo.put("device_name", m.getDeviceInfo().getDeviceName());
                    item.put("device_info", deviceInfo);
                }
                if (m.getExtra() != null) {
                    JSONObject extra = new JSONObject();
                    // The stored fromwhere value is passed through MutualUtil.getAppSource
                    // before it is returned.
                    extra.put("fromwhere", MutualUtil.getAppSource(m.getExtra().getFromwhere()));
                    item.put("extra", extra);
                }
                array.put(item);
            }
            data.put("data", array);
            ThreadManager.runOnUiThread(() -> replyOkObject(callback, data));
        } catch (JSONException e){
            // A JSONException from any one message drops the whole list and reports UNKNOWN_ERROR,
            // posted to the UI thread like the success reply.
            ThreadManager.runOnUiThread(() -> replyError(callback, e));
        }
    }

    /**
     * Error counterpart of replyOkObject, used only by replyPCMessages.
     */
    private static void replyError(IJsSDKCallback callback, JSONException e) {
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getLocalizedMessage()));
    }

    /**
     * Same shape as replyOk; used for the PC message list.
     */
    private static void replyOkObject(IJsSDKCallback callback, JSONObject data) {
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, data));
    }

//    clouddrive.saveHandledMutualPCMessage
    private void saveHandledMutualPCMessage(JSONObject args, IJsSDKCallback callback) {
        JSONArray dataArr = args.optJSONArray("data");
        if (dataArr != null) {
            List<MutualPCMessageModel> handledMessages = new ArrayList<>();
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject item = dataArr.optJSONObject(i);
                if (item != null) {
                    // Only group_id and event_time are copied into each model; they are the only
                    // values passed on to saveHandledMessages, and other fields keep their
                    // defaults.
                    String groupID = item.optString("group_id");
                    long eventTime = item.optLong("event_time");
                    MutualPCMessageModel model = new MutualPCMessageModel();
                    model.setGroupID(groupID);
                    model.setEventTime(eventTime);
                    handledMessages.add(model);
                }
            }
            MutualPCMessageManager.getInstance().saveHandledMessages(handledMessages);
            // Replies OK with an empty string payload right after the save call, without any
            // result from it; an empty data array also counts as success.
            ThreadManager.runOnUiThread(() -> replyEmptyOk(callback));
        } else {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "args is null"));
        }
    }

    private static void replyEmptyOk(IJsSDKCallback callback) {
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK,""));
    }

    /**
     * Dispatches by exact, case-sensitive name. Returns true whenever a handler was called, even
     * if that handler then reports INVALID_PARAM through the callback, and false otherwise without
     * touching the callback.
     */
    public boolean handleJsApi(String apiName, JSONObject args, IJsSDKCallback callback) {
        if (JS_API_GET_TRANSMISSION_RECORDS.equals(apiName)) {
            getTransmissionRecords(args, callback);
            return true;
        } else if (JS_API_ADD_TRANSMISSION_RECORDS.equals(apiName)) {
            addTransmissionRecords(args, callback);
            return true;
        } else if (JS_API_SEND_TO_PC.equals(apiName)) {
            sendToPC(args, callback);
            return true;
        } else if (JS_API_SEND_TEXT_TO_PC.equals(apiName)) {
            sendTextToPC(args, callback);
            return true;
        } else if (JS_API_GET_AND_CLEAR_MUTUAL_PC_MESSAGE.equals(apiName)) {
            getAndClearMutualPCMessage(args, callback);
            return true;
        } else if (JS_API_SAVE_HANDLED_MUTUAL_PC_MESSAGE.equals(apiName)) {
            saveHandledMutualPCMessage(args, callback);
            return true;
        } else if (JS_API_DELETE_TRANSMISSION_WITH_FIDS.equals(apiName)) {
            deleteTransmissionsWithFids(args, callback);
            return true;
        } else if (JS_API_GET_TRANSMISSION_RECORDS_COUNT.equals(apiName)) {
            getTransmissionRecordsCount(args, callback);
            return true;
        }
        return false;
    }

    /**
     * Returns false for every name, so no API asks to be invoked on the main thread; handlers post
     * their replies themselves where they need to.
     */
    @Override
    public boolean shouldInvokeInMainThread(String apiName) {
        return false;
    }

    /**
     * Authorization is left entirely to the shared JsSdkManager check for the given url and
     * fromUrl.
     */
    @Override
    public boolean checkAuth(String apiName, String url, String fromUrl) {
        return JsSdkManager.getInstance().checkAuth(apiName, url, fromUrl);
    }

    /**
     * Always returns null, since every answer goes through the callback, including INVALID_PARAM
     * with an empty message for an unknown name.
     */
    @Override
    public String execute(String apiName, JSONObject args, int windowId, String url, IJsSDKCallback callback) {
        if (!handleJsApi(apiName, args, callback)) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, ""));
        }
        return null;
    }
}
