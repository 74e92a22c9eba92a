/*
 * Bridges the Flutter Dart side to the native group-chat layer. onAttachedToEngine opens a method
 * channel and an event channel, and onMethodCall sends each method name to a handler. Most
 * handlers first check GroupManager.isHostReady, then parse the argument map with fastjson
 * (org.json for createDownload), then call GroupDBHelper, GroupManager or GroupHostService.
 * Database work answers through callbacks. Several handlers run on GroupThreadManager's main pool
 * and post their reply back with postToUi. Events travel the other way: this object registers with
 * GroupEventManager as an IEventListener, and sendEvent forwards a name/payload wrapper to the
 * sink saved by onListen.
 */
package com.elmeza.group;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.db.GroupDBHelper;
import com.elmeza.group.model.GroupData;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SendFileMessageData;
import com.elmeza.group.model.SessionData;
import com.elmeza.group.model.UserData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One instance fills four roles: Flutter plugin, method call handler, event stream handler and
 * event listener. The object that answers Dart calls is therefore also the listener whose
 * sendEvent pushes updates back over the event channel.
 */
public class GroupPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, IEventListener {
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private Context context;

    /**
     * Set by onListen and read by sendEvent. It stays null until Dart subscribes to the event
     * channel, and events sent before then are dropped.
     */
    private EventChannel.EventSink eventSink;

    static {
        ReportUtil.addClassCallTime(504075960);
        ReportUtil.addClassCallTime(349546779);
        ReportUtil.addClassCallTime(891579524);
        ReportUtil.addClassCallTime(833553629);
        ReportUtil.addClassCallTime(1692830662);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The application context is kept, not an activity; openApp uses it for the package
        // manager, startActivity and Toast.
        context = flutterPluginBinding.getApplicationContext();
        // Both channel names must match the names the Dart side opens. Calls on the method channel
        // reach onMethodCall, and listen/cancel on the event channel reach onListen and onCancel.
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.elmeza.flutter/method/bass_group");
        methodChannel.setMethodCallHandler(this);
        eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "com.elmeza.flutter/event/bass_group");
        eventChannel.setStreamHandler(this);
        // Registering with GroupEventManager is what connects native events to sendEvent.
        // onDetachedFromEngine removes this same instance, so a detached plugin is unregistered.
        GroupEventManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        GroupEventManager.getInstance().removeListener(this);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // A later listen replaces any earlier sink, so only the most recent subscriber receives
        // events.
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {

    }

    /**
     * MethodChannel 回调
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Each case replies either directly or through its handler. Some Dart names differ from
        // the handler names: insertOrUpdateMember goes to updateMember, and sendFileMessage and
        // retrySendFileMessage go to sendFile and retrySendFile.
        switch (call.method) {
            case "getSelfSessionId": {
                result.success(GroupManager.getInstance().getSessionId());
            }
            break;
            case "getSelfLatestAckSeq": {
                result.success(GroupManager.getInstance().getSessionAckSeq());
            }
            break;
            case "setSelfLatestAckSeq": {
                // toString accepts a seq sent from Dart as a number or as a string and stores it
                // as text, e.g. 1024 is saved as "1024".
                String sessionAckSeq = call.argument("seq").toString();
                GroupManager.getInstance().saveSessionAckSeq(sessionAckSeq);
                result.success(true);
            }
            break;
            case "getConversationList": {
                getConversationList(call, result);

            }
            break;
            case "insertOrUpdateConversationList": {
                insertOrUpdateConversationList(call, result);
            }
            break;
            case "getMessageListByTime": {
                getMessageListByTime(call, result);
            }
            break;
            case "insertMessage": {
                insertMessage(call, result);
            }
            break;
            case "insertOrUpdateMessage": {
                insertOrUpdateMessage(call, result);
            }
            break;
            case "deleteMessage": {
                deleteMessage(call, result);
            }
            break;
            case "insertOrUpdateMember": {
                updateMember(call, result);
            }
            break;
            case "updateGroup": {
                updateGroup(call, result);
            }
            break;
            case "insertGroup": {
                insertGroup(call, result);
            }
            break;
            case "deleteGroup": {
                deleteGroup(call, result);
            }
            break;
            case "queryLatestMessage": {
                queryLatestMessage(call, result);
            }
            break;
            case "queryMessageListByMsgId": {
                queryMessageListByMsgId(call, result);
            }
            break;
            case "resetMessageStatus": {
                resetMessageStatus(call, result);
            }
            break;
            case "sendFileMessage": {
                sendFile(call, result);
            }
            break;
            case "retrySendFileMessage": {
                retrySendFile(call, result);
            }
            break;
            case "getGroup": {
                getGroup(call, result);
            }
            break;
            case "createDownload": {
                createDownload(call, result);
            }
            break;
            case "handleDownload": {
                handleDownload(call, result);
            }
            break;
            case "handleUpload": {
                handleUpload(call, result);
            }
            break;
        }
    }

    private void getGroup(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        // The raw argument map is wrapped in a fastjson JSONObject so typed getters such as
        // getString can read it.
        com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject((Map<String, Object>) call.arguments());

        GroupLog.logChunked("getGroup: " + arguments);
        final String conversationId = arguments.getString("conversation_id");

        if (!TextUtils.isEmpty(conversationId)) {


            // The reply is not sent before this method returns; replyGroup sends it later from the
            // query callback.
            GroupDBHelper.queryGroupAsync(conversationId, group -> replyGroup(result, group));
        } else {
            result.error("argument_error", "argument is Empty", null);
        }
    }

    private static void replyGroup(MethodChannel.Result result, GroupData group) {
        // A found group is returned as a JSON string. A missing group is returned as an empty
        // fastjson JSONObject, which is a Map, so Dart gets an empty map instead of a string.
        if (group != null) {
            JSON jsonObject = group.toJson();
            result.success(jsonObject.toString());
            GroupLog.logChunked(jsonObject.toString());
        } else {
            result.success(new com.alibaba.fastjson.JSONObject());
        }
    }


    private void getConversationList(MethodCall
                                             call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        try {
            // The catch only covers exceptions thrown while querySessionsAsync is being called;
            // the rows are answered later by replySessionList when the callback fires.
            GroupDBHelper.querySessionsAsync(sessionDataList -> replySessionList(result, sessionDataList));
        } catch (Exception e) {
            result.error("error", e.getLocalizedMessage(), null);
        }
    }

    @SuppressWarnings("unchecked")
    private static void replySessionList(MethodChannel.Result result, List sessionDataList) {
        final JSONArray array = new JSONArray();
        if (!sessionDataList.isEmpty()) {
            for (SessionData data : (List<SessionData>) sessionDataList) {
                // Each SessionData is serialized before the reply is posted, and an entry whose
                // toJson throws is skipped. The array can therefore be shorter than the list, e.g.
                // three sessions with one failing give a two-element array.
                try {
                    array.add(data.toJson());
                } catch (Exception ignore) {
                }
            }
        }
        // Only the finished array is handed to postToUi, whose Runnable just delivers its string.
        // The log line below does not wait for that delivery.
        GroupThreadManager.postToUi(new Runnable() {
            @Override
            public void run() {
                replySessionArray(result, array);
            }
        });
        GroupLog.logChunked(array.toString());
    }

    private static void replySessionArray(MethodChannel.Result result, JSONArray array) {
        result.success(array.toString());
    }

    private void insertOrUpdateConversationList(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        try {
            List<SessionData> sessionDataList = new ArrayList<>();
            final Map<String, Object> map = (Map<String, Object>) call.arguments();
            com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
            com.alibaba.fastjson.JSONArray conversationList = arguments.getJSONArray("list");
            if (conversationList != null && !conversationList.isEmpty()) {
                for (int i = 0; i < conversationList.size(); i++) {
                    JSONObject conversation = conversationList.getJSONObject(i);
                    if (conversation != null) {
                        // Null entries in list are skipped. Any exception from
                        // SessionData.fromJson jumps to the outer catch before
                        // insertOrUpdateSessionsAsync runs, so nothing from the batch is written.
                        sessionDataList.add(SessionData.fromJson(conversation));
                    }
                }
                // result::success returns to Dart whatever value the database helper passes to its
                // callback, unchanged.
                GroupDBHelper.insertOrUpdateSessionsAsync(sessionDataList, result::success);
            } else {
                // A missing or empty list is rejected with an error, not treated as a no-op.
                result.error("argument_error", "argument is Empty", null);
            }
        } catch (Exception e) {
            result.error("error", e.getLocalizedMessage(), null);
        }
    }

    private void getMessageListByTime(MethodCall call, MethodChannel.Result result) {
        try {
            final Map<String, Object> map = (Map<String, Object>) call.arguments();
            com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
            final String conversationId = arguments.getString("conversation_id");
            // Missing bounds open the window fully: max_msg_pos defaults to Long.MAX_VALUE and
            // since_msg_pos to 0. For example, {conversation_id: "c1", size: 20} queries positions
            // 0 through Long.MAX_VALUE with size 20.
            Long maxMsgPos = arguments.getLong("max_msg_pos");
            if (maxMsgPos == null) {
                maxMsgPos = Long.MAX_VALUE;
            }
            Long sinceMsgPos = arguments.getLong("since_msg_pos");
            if (sinceMsgPos == null) {
                sinceMsgPos = 0L;
            }
            // getIntValue yields 0 when size is absent, and that 0 is passed on to the query as it
            // is.
            int size = arguments.getIntValue("size");
            // Unlike most handlers, this one does not check isHostReady; only conversation_id is
            // validated.
            if (TextUtils.isEmpty(conversationId)) {
                result.error("argument_error", "conversationId is Empty", null);
                return;
            }
            GroupDBHelper.queryMessagesByTimeAsync(conversationId, sinceMsgPos, maxMsgPos, size,
                    messageDataList -> replyMessageList(result, messageDataList));
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric max_msg_pos, is reported with the same
            // argument_error code and text as an empty argument.
            result.error("argument_error", "argument is Empty", null);
        }
    }

    @SuppressWarnings("unchecked")
    private static void replyMessageList(MethodChannel.Result result, List messageDataList) {
        final JSONArray array = new JSONArray();
        if (!messageDataList.isEmpty()) {
            // Uses the same pattern as replySessionList: messages whose toJson throws are left
            // out, and the finished array is posted through postToUi.
            for (MessageData data : (List<MessageData>) messageDataList) {
                try {
                    array.add(data.toJson());
                } catch (Exception ignore) {
                }
            }
        }
        GroupThreadManager.postToUi(new Runnable() {
            @Override
            public void run() {
                replyMessageArray(result, array);
            }
        });
        GroupLog.logChunked(array.toString());
    }

    private static void replyMessageArray(MethodChannel.Result result, JSONArray array) {
        result.success(array.toString());
    }

    private void insertGroup(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        final com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
        // Here the whole argument map is the group itself, whereas updateGroup reads the group
        // from a nested group key.
        final GroupData groupData = GroupData.fromJson(arguments);
        GroupLog.logChunked("insertGroup: " + arguments);

        GroupDBHelper.insertGroupAsync(groupData, integer -> replyInsertResult(result, integer));
    }

    private static void replyInsertResult(MethodChannel.Result result, Integer count) {
        // A row count above zero counts as success and is returned to Dart; zero or less becomes
        // insert_error.
        if (count > 0) {
            result.success(count);
            GroupLog.logChunked(String.valueOf(count));
        } else {
            result.error("insert_error", "db_error", null);
        }
    }

    private void insertMessage(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        try {
            List<MessageData> messageDataList = new ArrayList<>();
            final Map<String, Object> map = (Map<String, Object>) call.arguments();
            com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
            GroupLog.logChunked("insertMessage: " + arguments.toString());
            com.alibaba.fastjson.JSONArray msgList = arguments.getJSONArray("list");
            if (msgList != null && !msgList.isEmpty()) {
                for (int i = 0; i < msgList.size(); i++) {
                    com.alibaba.fastjson.JSONObject msgObj = msgList.getJSONObject(i);
                    if (msgObj != null) {
                        messageDataList.add(MessageData.fromJson(msgObj));
                    }
                }
                // insertOrUpdateMessage passes the same list type and the same trailing true to
                // insertOrUpdateMessagesAsync. The two Dart methods therefore take one database
                // path and differ only in this method's log line.
                GroupDBHelper.insertOrUpdateMessagesAsync(messageDataList, result::success, true);
            } else {
                result.error("argument_error", "argument is Empty", null);
            }
        } catch (Exception e) {
            result.error("error", e.getLocalizedMessage(), null);
        }
    }

    private void insertOrUpdateMessage(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        try {
            List<MessageData> messageDataList = new ArrayList<>();
            final Map<String, Object> map = (Map<String, Object>) call.arguments();
            com.alibaba.fastjson.JSONObject conversationWrapper = new com.alibaba.fastjson.JSONObject(map);
            com.alibaba.fastjson.JSONArray msgList = conversationWrapper.getJSONArray("list");
            if (msgList != null && !msgList.isEmpty()) {
                for (int i = 0; i < msgList.size(); i++) {
                    com.alibaba.fastjson.JSONObject msgObj = msgList.getJSONObject(i);
                    if (msgObj != null) {
                        messageDataList.add(MessageData.fromJson(msgObj));
                    }
                }
                GroupDBHelper.insertOrUpdateMessagesAsync(messageDataList, result::success, true);
            } else {
                result.error("argument_error", "argument is Empty", null);
            }
        } catch (Exception e) {
            result.error("error", e.getLocalizedMessage(), null);
        }
    }

    private void updateMember(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
        GroupLog.logChunked("updateUser: " + arguments);
        com.alibaba.fastjson.JSONArray userList = arguments.getJSONArray("list");
        if (userList != null && !userList.isEmpty()) {
            List<UserData> userDataList = new ArrayList<>();
            for (int i = 0; i < userList.size(); i++) {
                JSONObject userObj = userList.getJSONObject(i);
                if (userObj != null) {
                    // Null entries are skipped, and each remaining object becomes a UserData for
                    // insertOrUpdateUsersAsync, whose callback value goes straight back to Dart.
                    userDataList.add(UserData.fromJson(userObj));
                }
            }
            GroupDBHelper.insertOrUpdateUsersAsync(userDataList, result::success);
        } else {
            result.error("argument_error", "argument is Empty", null);
        }
    }

    private void updateGroup(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
        GroupLog.logChunked("updateGroup: " + arguments);
        // Besides group, the call reads a key array. toJavaList turns it into the list of key
        // strings that updateGroupAsync receives alongside the parsed GroupData.
        JSONObject groupObj = arguments.getJSONObject("group");
        if (groupObj != null) {
            GroupData groupData = GroupData.fromJson(groupObj);
            JSONArray keys = arguments.getJSONArray("key");
            GroupDBHelper.updateGroupAsync(keys.toJavaList(String.class), groupData, integer -> replyUpdateResult(result, integer));
        } else {
            result.error("argument_error", "argument is Empty", null);
        }
    }

    private static void replyUpdateResult(MethodChannel.Result result, Integer count) {
        // Like replyInsertResult, this uses the insert_error code, so Dart sees the same error
        // code for a failed update and a failed insert.
        if (count > 0) {
            result.success(count);
            GroupLog.logChunked(String.valueOf(count));
        } else {
            result.error("insert_error", "db_error", null);
        }
    }

    private void deleteGroup(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
        final String conversationId = arguments.getString("conversation_id");
        GroupLog.logChunked("deleteGroup: " + arguments);

        if (!TextUtils.isEmpty(conversationId)) {
            GroupDBHelper.deleteGroupAsync(conversationId, integer -> replyDeleteResult(result, integer));
        } else {
            result.error("argument_error", "argument is Empty", null);
        }
    }

    private static void replyDeleteResult(MethodChannel.Result result, Integer integer) {
        // A count of zero is reported as delete_error rather than as success with 0.
        if (integer > 0) {
            result.success(integer);
            GroupLog.logChunked(String.valueOf(integer));
        } else {
            result.error("delete_error", "db_error", null);
        }
    }

    private void queryLatestMessage(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
        final String conversationId = arguments.getString("conversation_id");
        JSONArray array = arguments.getJSONArray("message_types");
        // A blank conversation_id and a missing or empty message_types list both end in the same
        // argument_error message.
        if (!TextUtils.isEmpty(conversationId) && array != null && !array.isEmpty()) {
            List<String> types = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                types.add(array.getString(i));
            }
            // The lookup is started from GroupThreadManager's main pool, and replyMessage sends
            // the reply from the query callback.
            GroupThreadManager.postToMainPool(new Runnable() {
                @Override
                public void run() {
                    queryLatestMessages(conversationId, types, result);
                }
            });
        } else {
            result.error("argument_error", "conversationId is Empty", null);
        }
    }

    private static void queryLatestMessages(String conversationId, List<String> types, MethodChannel.Result result) {
        GroupDBHelper.queryLatestMessageByRecordId(conversationId, types, messageData -> replyMessage(result, messageData));
    }

    private static void replyMessage(MethodChannel.Result result, MessageData messageData) {
        // An empty string, not null, is the reply when no message matches.
        if (messageData != null) {
            result.success(messageData.toJson().toString());
        } else {
            result.success("");
        }
    }

    private void deleteMessage(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        // All parsing and cancellation happen on the pool in doDeleteMessages; this method returns
        // without replying.
        GroupThreadManager.postToMainPool(new Runnable() {
            @Override
            public void run() {
                doDeleteMessages(call, result);
            }
        });
    }

    private static void doDeleteMessages(MethodCall call, MethodChannel.Result result) {
        String errorMessage = "";
        try {
            List<MessageData> messageDataList = new ArrayList<>();
            final Map<String, Object> map = (Map<String, Object>) call.arguments();
            com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
            GroupLog.logChunked("deleteMessage: " + arguments);
            com.alibaba.fastjson.JSONArray msgList = arguments.getJSONArray("list");
            // deleteTask defaults to false when absent and is passed to cancelTasks together with
            // the parsed messages.
            boolean deleteTask = arguments.getBooleanValue("deleteTask");
            if (msgList != null && !msgList.isEmpty()) {
                for (int i = 0; i < msgList.size(); i++) {
                    com.alibaba.fastjson.JSONObject msgObj = msgList.getJSONObject(i);
                    if (msgObj != null) {
                        messageDataList.add(MessageData.fromJson(msgObj));
                    }
                }
                // A missing or empty list skips cancelTasks, but the method still replies with
                // success.
                GroupManager.getInstance().cancelTasks(messageDataList, deleteTask);
            }
        } catch (Throwable e) {
            errorMessage = e.getLocalizedMessage();
        }
        // The value is copied into a final local because errorMessage is reassigned, and the
        // anonymous Runnable can only capture effectively final variables.
        final String finalErrorMessage = errorMessage;
        GroupThreadManager.postToUi(new Runnable() {
            @Override
            public void run() {
                replyEmptyOrError(finalErrorMessage, result);
            }
        });
    }

    private static void replyEmptyOrError(String errorMessage, MethodChannel.Result result) {
        if (TextUtils.isEmpty(errorMessage)) {
            result.success("");
        } else {
            result.error("error", errorMessage, null);
        }
    }

    private void queryMessageListByMsgId(MethodCall call, MethodChannel.Result result) {
        try {
            final Map<String, Object> map = (Map<String, Object>) call.arguments();
            com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
            JSONArray list = arguments.getJSONArray("list");
            if (list != null && !list.isEmpty()) {
                List<String> msgIdList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Each entry is read with getString, so numeric ids become their decimal text,
                    // e.g. 42 is looked up as "42".
                    msgIdList.add(list.getString(i));
                }
                GroupDBHelper.queryMessagesByMsgIdAsync(msgIdList, messageDataList -> replyMessageIdList(result, messageDataList));
            } else {
                result.error("argument_error", "list is Empty", null);
            }
        } catch (Exception e) {
            result.error("argument_error", "argument is Empty", null);
        }
    }

    @SuppressWarnings("unchecked")
    private static void replyMessageIdList(MethodChannel.Result result, List messageDataList) {
        final JSONArray array = new JSONArray();
        if (!messageDataList.isEmpty()) {
            // Messages whose toJson throws are dropped, so the reply can hold fewer entries than
            // the ids asked for.
            for (MessageData data : (List<MessageData>) messageDataList) {
                try {
                    array.add(data.toJson());
                } catch (Exception ignore) {
                }
            }
        }
        GroupThreadManager.postToUi(new Runnable() {
            @Override
            public void run() {
                replyMessageIdArray(result, array);
            }
        });
        GroupLog.logChunked(array.toString());
    }

    private static void replyMessageIdArray(MethodChannel.Result result, JSONArray array) {
        result.success(array.toString());
    }

    private void resetMessageStatus(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        try {
            // Takes no arguments; the value given to the helper's callback is returned to Dart as
            // it is.
            GroupDBHelper.resetMessageStatusAsync(result::success);
        } catch (Exception e) {
            result.error("error", e.getLocalizedMessage(), null);
        }
    }

    private void sendFile(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        // Parsing and sending run on the pool in doSendFileMessage; this method returns without
        // replying.
        GroupThreadManager.postToMainPool(new Runnable() {
            @Override
            public void run() {
                doSendFileMessage(call, result);
            }
        });
    }

    private static void doSendFileMessage(MethodCall call, MethodChannel.Result result) {
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
        GroupLog.logChunked("sendFileMessage: " + arguments);
        com.alibaba.fastjson.JSONArray msgList = arguments.getJSONArray("conversations");
        // is_local_file defaults to false when it is absent.
        boolean isLocalFile = arguments.getBooleanValue("is_local_file");
        com.alibaba.fastjson.JSONObject jsonObject = arguments.getJSONObject("stat_params");
        List<SendFileMessageData> sendFileMessageDataList = new ArrayList<>();
        if (msgList != null && !msgList.isEmpty()) {
            for (int i = 0; i < msgList.size(); i++) {
                com.alibaba.fastjson.JSONObject msgObj = msgList.getJSONObject(i);
                if (msgObj != null) {
                    sendFileMessageDataList.add(SendFileMessageData.fromJson(msgObj));
                }
            }
            // Every stat_params value is turned into a string with getString, e.g. {count: 3}
            // becomes {"count": "3"}. Without stat_params the map stays empty.
            Map<String, String> messageDataMap = new HashMap<>();
            if (jsonObject != null) {
                for (String key : jsonObject.keySet()) {
                    messageDataMap.put(key, jsonObject.getString(key));
                }
            }
            // sendFiles runs only when conversations is non-empty.
            GroupManager.getInstance().sendFiles(sendFileMessageDataList, isLocalFile, messageDataMap);
        }
        // The reply is posted only after sendFiles has returned, and it is the same empty string
        // whether or not conversations held anything.
        GroupThreadManager.postToUi(new Runnable() {
            @Override
            public void run() {
                replyFileSent(result);
            }
        });
    }

    private static void replyFileSent(MethodChannel.Result result) {
        result.success("");
    }

    private void retrySendFile(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        GroupThreadManager.postToMainPool(new Runnable() {
            @Override
            public void run() {
                doRetrySendFileMessage(call, result);
            }
        });
    }

    private static void doRetrySendFileMessage(MethodCall call, MethodChannel.Result result) {
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
        // The whole argument map is parsed as a single MessageData for retrySend. The empty reply
        // is posted only after retrySend returns.
        MessageData message = MessageData.fromJson(arguments);
        GroupLog.logChunked("retrySendFileMessage: " + arguments);
        GroupManager.getInstance().retrySend(message);
        GroupThreadManager.postToUi(new Runnable() {
            @Override
            public void run() {
                replyEmpty(result);
            }
        });
    }

    private static void replyEmpty(MethodChannel.Result result) {
        result.success("");
    }

    private void openApp(MethodCall call, MethodChannel.Result result) {
        try {
            final Map<String, Object> map = (Map<String, Object>) call.arguments();
            com.alibaba.fastjson.JSONObject arguments = new com.alibaba.fastjson.JSONObject(map);
            String appPackageName = arguments.getString("package_name");
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws when the package is not installed. The catch then shows a
            // short Toast and replies with an error.
            PackageInfo info = packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                Intent intent = packageManager.getLaunchIntentForPackage(appPackageName);
                context.startActivity(intent); // 如果APP未运行则会启动该APP
            }
        } catch (Throwable e) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
            result.error("error", e.getLocalizedMessage(), null);
        }
    }

    @SuppressWarnings("unchecked")
    private void createDownload(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final Map<String, Object> map = (Map<String, Object>) call.arguments();
        // This handler uses org.json, not fastjson. The JSONObject map constructor wraps nested
        // lists and maps, so data below is the array held inside arguments.
        final org.json.JSONObject arguments = new org.json.JSONObject(map);
        final org.json.JSONArray data = arguments.optJSONArray("data");
        if (data == null || data.length() == 0) {
            result.error("argument_error", "argument is Empty", null);
            return;
        }
        final org.json.JSONObject replyResp = new org.json.JSONObject();
        org.json.JSONArray uiData = new org.json.JSONArray();
        // store_msg_id -> newly generated record_id
        Map<String, String> recordIds = new HashMap<>();
        try {
            for (int i = 0; i < data.length(); i++) {
                org.json.JSONObject obj = data.getJSONObject(i);
                final String fileMessageId = obj.optString("store_msg_id");
                // Each item gets a fresh random UUID. It is written into the item itself, so
                // arguments carries it to createDownloadTask, and it is also kept in recordIds for
                // the queue update. For store_msg_id "a" and "b" the reply is
                // {"data":[{"record_id":uuid1,"store_msg_id":"a"},{"record_id":uuid2,"store_msg_id":"b"}]}.
                final String recordId = UUID.randomUUID().toString();
                obj.put("record_id", recordId);
                // If a store_msg_id repeats, recordIds keeps only its last record_id, while uiData
                // still lists both entries.
                recordIds.put(fileMessageId, recordId);
                org.json.JSONObject object = new org.json.JSONObject();
                object.put("record_id", recordId);
                object.put("store_msg_id", fileMessageId);
                uiData.put(object);
            }
            replyResp.put("data", uiData);

        } catch (Exception ignore) {

        }
        // The order matters: the record_id values must already be in arguments when
        // createDownloadTask reads them. The reply is sent without waiting for
        // updateDownloadQueueingAsync, whose callback is null.
        GroupHostService.getInstance().createDownloadTask(arguments, "im");
        GroupDBHelper.updateDownloadQueueingAsync(recordIds, null);
        result.success(replyResp.toString());
    }

    private void handleDownload(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final String recordId = call.argument("record_id");
        final String action = call.argument("action");
        final boolean isGroup = (Boolean) call.argument("is_group");
        if (TextUtils.isEmpty(recordId)) {
            result.error("argument_error", "record_id is Empty", null);
            return;
        }
        // action is passed through as Dart sent it, and only record_id is validated. Success is
        // replied as soon as controlDownload returns.
        GroupManager.getInstance().controlDownload(recordId, isGroup, action);
        result.success("");
    }

    private void handleUpload(MethodCall call, MethodChannel.Result result) {
        if (!GroupManager.getInstance().isHostReady()) {
            result.error("env_error", "user not login", null);
            return;
        }
        final String recordId = call.argument("record_id");
        final String action = call.argument("action");
        if (TextUtils.isEmpty(recordId)) {
            result.error("argument_error", "record_id is Empty", null);
            return;
        }
        // Uses the same contract as handleDownload but without is_group: only record_id is
        // checked, and the empty reply follows controlUpload directly.
        GroupManager.getInstance().controlUpload(recordId, action);
        result.success("");
    }


    /**
     * channel 回调
     */
    @Override
    public void sendEvent(String name, String json) {
        // The payload json is stored as a string under object, so it arrives as a string nested
        // inside the outer JSON. For example, name "x" with json {"a":1} is sent as
        // {"name":"x","object":"{\"a\":1}"}. A failure while building or sending is ignored.
        if (eventSink != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", name);
                object.put("object", json);
                eventSink.success(object.toString());
            } catch (Exception ignore) {

            }
        }
    }

}
