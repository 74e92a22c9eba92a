/*
 * Wraps the database operations on group, session, user and message records in static helpers.
 * Each helper that touches the database takes the shared controller from GroupDBManager with
 * acquire(), runs one or more controller calls, calls release(), and logs the elapsed
 * milliseconds. The public ...Async entry points hand the work to a GroupThreadManager executor:
 * the main pool, the background pool, or postToThread with argument 2 or 3. The private worker
 * then reports through a DataChangedCallback, mostly by posting a one-line deliver helper to the
 * UI thread, though three query workers call back directly on the worker thread. The remaining
 * public methods run synchronously on the caller's thread and return their result. Download and
 * upload pause and resume are column updates keyed on m_record_id, m_consume_status or
 * m_status_code.
 */
package com.elmeza.group.db;

import android.content.ContentValues;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.GroupLog;
import com.elmeza.group.GroupThreadManager;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.GroupData;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SessionData;
import com.elmeza.group.model.UserData;
import com.elmeza.group.model.message.UpdateMessage;
import com.google.common.base.Joiner;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so calls share nothing through this class. Coordination between them goes
 * through the GroupDBManager acquire/release pair and through the executor GroupThreadManager
 * picks.
 */
public class GroupDBHelper {

    static {
        // Runs once when the class is first initialized, before any helper below executes; the
        // argument is passed as given.
        ReportUtil.addClassCallTime(1135448341);
    }

    /**
     * Loads the full session list and calls the callback on the worker thread that
     * querySessionsAsync chose, not through postToUi. A callback that touches views must switch
     * threads itself.
     */
    private static void querySessions(DataChangedCallback callback) {
        // elapsedRealtime is monotonic, so the logged duration is not thrown off by wall-clock
        // changes during the query.
        long startTime = SystemClock.elapsedRealtime();
        List<SessionData> list = GroupDBManager.getInstance().acquire().querySessionList();
        // release comes right after the single controller call, so the hold on the manager lasts
        // only for the query. Any new helper should keep acquire and release paired the same way.
        GroupDBManager.getInstance().release();
        // The log reads list.size(), so this path expects the controller to return a list rather
        // than null.
        GroupLog.logChunked("querySessionList " + list.size() + " duration " +
                (SystemClock.elapsedRealtime() - startTime) + "ms.");

        if (callback != null) {
            callback.onDataChanged(list);
        }
    }

    /**
     * Inserts one group and posts the controller's integer result to the UI thread.
     * insertGroupAsync starts it on the main pool.
     */
    private static void insertGroup2(final GroupData data, final DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().insertGroup(data);
        GroupDBManager.getInstance().release();
        // data.toString() is called on the same object passed to insertGroup, so data must be
        // non-null for the log line.
        GroupLog.logChunked("insertGroup (" + data.toString() + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            // ret is effectively final, so the lambda captures the value computed on the worker
            // thread, and the UI thread reads that snapshot later.
            GroupThreadManager.postToUi(() -> {
                deliverGroupInserted(callback, ret);
            });
        }
    }

    /**
     * One-line relay that serves as the UI-thread target. callback is non-null here because the
     * post only happens inside the null check.
     */
    private static void deliverGroupInserted(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Applies data to the groups named in the groupId list and posts the resulting count to the
     * UI. The log line uses the label insertOrUpdateGroup.
     */
    private static void updateGroup2(final List<String> groupId, final GroupData data, final DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().updateGroup(groupId, data);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("insertOrUpdateGroup (" + data.toString() + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverGroupUpdateCount(callback, ret);
            });
        }
    }

    private static void deliverGroupUpdateCount(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Deletes one group by id on the main pool and posts the controller's count to the UI thread.
     */
    private static void deleteGroup2(String groupId, final DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().deleteGroup(groupId);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("deleteGroup (" + groupId + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverGroupDeleted(callback, ret);
            });
        }
    }

    private static void deliverGroupDeleted(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Loads one group by id and posts it to the UI. Whatever the controller returns for an unknown
     * id, including null, is passed through to the callback unchanged.
     */
    private static void queryGroup2(String groupId, DataChangedCallback<GroupData> callback) {
        final long start = SystemClock.elapsedRealtime();
        GroupData data = GroupDBManager.getInstance().acquire().queryGroup(groupId);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("queryGroupById " + groupId + " duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverGroup(callback, data);
            });
        }
    }

    private static void deliverGroup(DataChangedCallback<GroupData> callback, GroupData data) {
        callback.onDataChanged(data);
    }

    /**
     * The parameter order differs from queryMessagesByTimeAsync, which takes limit last. Like
     * querySessions, the result goes to the callback on the worker thread, not the UI thread.
     */
    private static void queryMessagesByTime(int limit, String groupId, long start, long end, DataChangedCallback<List<MessageData>> callback) {
        final long startUp = SystemClock.elapsedRealtime();
        // The limit is sent as the string "0," + limit. For example, limit 20 gives "0,20", the
        // offset,count form that SQLite's LIMIT accepts, so results start at offset 0.
        List<MessageData> list = GroupDBManager.getInstance().acquire().queryMessageList(groupId, start, end, "0," + limit);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("queryMessageListByTime " + list.size() + " duration " +
                (SystemClock.elapsedRealtime() - startUp) + "ms.");
        if (callback != null) {
            callback.onDataChanged(list);
        }
    }

    /**
     * Makes the same controller call as insertOrUpdateMessages. It differs only in its log label
     * and in being started with postToThread(3, ...) rather than on the main pool.
     */
    private static void insertOrUpdateRmbMessages(List<MessageData> messageList, boolean replace, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().insertOrUpdateMessage(messageList, replace);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("handleRmbMessage (" + messageList.size() + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverRmbInsertCount(callback, ret);
            });
        }
    }

    private static void deliverRmbInsertCount(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Asks the controller to add the self session only if it is absent, and posts the controller's
     * boolean to the UI thread.
     */
    private static void insertOrIgnoreSelfSession2(DataChangedCallback<Boolean> callback) {
        final long start = SystemClock.elapsedRealtime();
        boolean ret = GroupDBManager.getInstance().acquire().insertOrIgnoreSelfSession();
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("insertOrIgnoreSelfSession duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverSelfSessionInserted(callback, ret);
            });
        }
    }

    private static void deliverSelfSessionInserted(DataChangedCallback<Boolean> callback, boolean ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Takes no callback, so completion shows only in the log. keep is handed to the controller
     * unchanged, and clearEnoughMessageAsync runs this on the background pool.
     */
    private static void clearEnoughMessage2(int keep) {
        final long start = SystemClock.elapsedRealtime();
        GroupDBManager.getInstance().acquire().clearEnoughMessage(keep);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("clearEnoughMessage duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
    }

    /**
     * Writes the batch with the given replace flag and posts the count the controller returns to
     * the UI thread.
     */
    private static void insertOrUpdateMessages(List<MessageData> messageList, boolean replace, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().insertOrUpdateMessage(messageList, replace);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("insertOrUpdateMessage (" + messageList.size() + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverMessagesInserted(callback, ret);
            });
        }
    }

    private static void deliverMessagesInserted(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Fetches the messages whose ids are in the list and calls back on the worker thread, the same
     * as querySessions.
     */
    private static void queryMessagesByMsgId(List<String> messageList, DataChangedCallback<List<MessageData>> callback) {
        final long start = SystemClock.elapsedRealtime();
        List<MessageData> list = GroupDBManager.getInstance().acquire().queryMessageListByMsgId(messageList);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("queryMessageListByMsgId " + list.size() + " duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            callback.onDataChanged(list);
        }
    }

    /**
     * Writes the session batch in one controller call and posts the returned count to the UI
     * thread. The log reads sessionlist.size(), so the list must be non-null.
     */
    private static void insertOrUpdateSessions(List<SessionData> sessionlist, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().insertOrUpdateSession(sessionlist);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("insertOrUpdateSession (" + sessionlist.size() + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverSessionsInserted(callback, ret);
            });
        }
    }

    private static void deliverSessionsInserted(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Writes the user batch in one controller call and posts the returned count to the UI thread.
     * The log reads userList.size(), so the list must be non-null.
     */
    private static void insertOrUpdateUsers(List<UserData> userList, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().insertOrUpdateUser(userList);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("insertOrUpdateUser (" + userList.size() + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverUsersInserted(callback, ret);
            });
        }
    }

    private static void deliverUsersInserted(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Reads four totals under a single acquire, so all four come from one hold on the controller.
     * It then stores them as decimal strings under fixed keys; for example, 120 messages becomes
     * messageCount -> "120".
     */
    private static void collectTotalCounts(DataChangedCallback<Map<String, String>> callback) {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        long messageCount = dbController.getTotalMessageCount();
        long groupCount = dbController.getTotalGroupCount();
        long sessionCount = dbController.getTotalSessionCount();
        long userCount = dbController.getTotalUserCount();

        Map<String, String> map = new HashMap<>();
        map.put("messageCount", String.valueOf(messageCount));
        map.put("groupCount", String.valueOf(groupCount));
        map.put("sessionCount", String.valueOf(sessionCount));
        map.put("userCount", String.valueOf(userCount));

        // release happens only after all four counts are read and the map is built. After that,
        // only the callback reads the map, on the UI thread.
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("getTotalCount duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverMap(callback, map);
            });
        }
    }

    private static void deliverMap(DataChangedCallback<Map<String, String>> callback, Map<String, String> map) {
        callback.onDataChanged(map);
    }

    /**
     * Passes finishedMap to the controller in one call and posts the number it reports to the UI
     * thread.
     */
    private static void updateDownloadQueueing(Map<String, String> finishedMap, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().updateDownloadQueueingStatus(finishedMap);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("updateDownloading (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverDownloadQueueingCount(callback, ret);
            });
        }
    }

    private static void deliverDownloadQueueingCount(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Resets message status through the controller and posts the affected count to the UI thread.
     * resetMessageStatusAsync starts it on the main pool.
     */
    private static void resetMessageStatusAndNotify(DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().resetMessageStatus();
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("resetMessageStatus (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverResetCount(callback, ret);
            });
        }
    }

    private static void deliverResetCount(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Public but synchronous: the query runs on the caller's thread, and only the delivery of the
     * result is posted to the UI thread.
     */
    public static void queryLatestMessageByRecordId(String sessionId, List<String> targetIds, DataChangedCallback<MessageData> callback) {
        final long start = SystemClock.elapsedRealtime();
        MessageData data = GroupDBManager.getInstance().acquire().queryLatestMessage(sessionId, targetIds);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("queryMessageByRecordId (" + sessionId + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverMessage(callback, data);
            });
        }
    }

    private static void deliverMessage(DataChangedCallback<MessageData> callback, MessageData data) {
        callback.onDataChanged(data);
    }

    /**
     * Hands the per-message failure info map to the controller and posts the updated count to the
     * UI thread. updateMessageSendFailStatusAsync runs it on the main pool.
     */
    private static void updateMessageSendFailStatus2(Map<String, JSONObject> sendFailInfo, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().updateMessageSendFailStatus(sendFailInfo);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("updateMessageSendFailStatus (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverSendFailUpdateCount(callback, ret);
            });
        }
    }

    private static void deliverSendFailUpdateCount(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Synchronous batch delete on the caller's thread. It returns the controller's count directly
     * and takes no callback.
     */
    public static int deleteMessages(List<MessageData> messageList) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().deleteMessage(messageList);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("deleteMessage (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret;
    }

    /**
     * Deletes a single message by id and posts the count to the UI thread. deleteMessageByIdAsync
     * runs it with postToThread(3, ...).
     */
    private static void deleteMessageByIdAndNotify(String messageId, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().deleteMessage(messageId);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("deleteMessage (" + messageId + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverMessageDeleted(callback, ret);
            });
        }
    }

    private static void deliverMessageDeleted(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Synchronously updates the rows whose m_record_id equals recordId, storing statusCode as its
     * decimal string. statusMsg is written only when non-empty, so a null or "" message keeps the
     * stored m_status_msg. For example, ("r1", 2, "") sets only m_status_code = "2" where
     * m_record_id = "r1".
     */
    public static int updateMessageStatusByRecordId(String recordId, int statusCode, String statusMsg) {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        ContentValues values = new ContentValues();
        values.put("m_status_code", String.valueOf(statusCode));
        if (!TextUtils.isEmpty(statusMsg))
            values.put("m_status_msg", statusMsg);
        // recordId binds to the single ? placeholder, so it is passed as a value and not placed in
        // the SQL text. The return is updateMessage's count.
        int ret = dbController.updateMessage("m_record_id = ?", new String[]{recordId}, values);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("updateMessageStatusByRecordId (" + recordId + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret;
    }

    /**
     * Same pattern for consumption state: m_consume_status always gets the decimal string of
     * consumeStatus, and m_consume_desc changes only when consumeDesc is non-empty.
     */
    public static int updateConsumeStatusByRecordId(String recordId, int consumeStatus, String consumeDesc) {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        ContentValues values = new ContentValues();
        values.put("m_consume_status", String.valueOf(consumeStatus));
        if (!TextUtils.isEmpty(consumeDesc))
            values.put("m_consume_desc", consumeDesc);
        int ret = dbController.updateMessage("m_record_id = ?", new String[]{recordId}, values);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("updateMessageConsumeStatusByRecordId (" + recordId + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret;
    }

    /**
     * Returns at once after queuing clearDownloadStatus on the main pool. The result reaches
     * callback on the UI thread if callback is non-null.
     */
    public static void clearDownloadStatusAsync(String recordId,
                                                DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            clearDownloadStatus(recordId, callback);
        });
    }

    /**
     * Puts the matched rows back into the default consumption state: status becomes
     * Constant.consumeDefault, and the description and record id are blanked.
     */
    private static void clearDownloadStatus(String recordId,
                                            DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        ContentValues values = new ContentValues();
        values.put("m_consume_status", String.valueOf(Constant.consumeDefault));
        values.put("m_consume_desc", "");
        // The WHERE clause matches on the old recordId before this empty value is written.
        // Afterwards those rows carry an empty m_record_id, so later lookups with the same
        // recordId no longer find them.
        values.put("m_record_id", "");
        int ret = dbController.updateMessage("m_record_id = ?", new String[]{recordId}, values);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("clearDownloadStatus (" + recordId + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");

        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverClearDownloadStatus(callback, ret);
            });
        }
    }

    private static void deliverClearDownloadStatus(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Fire-and-forget: the trim is queued on the background pool, and nothing reports when it
     * finishes.
     */
    public static void clearEnoughMessageAsync(int keep) {
        GroupThreadManager.postToBackgroundPool(() -> {
            clearEnoughMessage2(keep);
        });
    }

    public static void updateMessageSendFailStatusAsync(Map<String, JSONObject> sendFailInfo, DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            updateMessageSendFailStatus2(sendFailInfo, callback);
        });
    }

    /**
     * Queued with postToThread(3, ...), the same argument used by insertOrUpdateRmbMessagesAsync,
     * updateMessageStatusAsync and clearSessionUnreadCountAsync.
     */
    public static void deleteMessageByIdAsync(String messageId, DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToThread(3, () -> {
            deleteMessageByIdAndNotify(messageId, callback);
        });
    }

    public static void updateMessageStatusByRecordIdAsync(String recordId, int statusCode, String statusMsg, DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            updateMessageStatusByRecordIdAndNotify(recordId, statusCode, statusMsg, callback);
        });
    }

    /**
     * Reuses the synchronous updateMessageStatusByRecordId, so the update and its log run on the
     * pool thread. Only the resulting count is posted to the UI.
     */
    private static void updateMessageStatusByRecordIdAndNotify(String recordId, int statusCode, String statusMsg, DataChangedCallback<Integer> callback) {
        int ret = updateMessageStatusByRecordId(recordId, statusCode, statusMsg);
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverStatusByRecordIdUpdate(callback, ret);
            });
        }
    }

    private static void deliverStatusByRecordIdUpdate(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    public static void updateConsumeStatusByRecordIdAsync(String recordId, int consumeStatus, String consumeDesc, DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            updateConsumeStatusByRecordIdAndNotify(recordId, consumeStatus, consumeDesc, callback);
        });
    }

    /**
     * Reuses the synchronous updateConsumeStatusByRecordId on the pool thread, then posts the
     * count to the UI when a callback is given.
     */
    private static void updateConsumeStatusByRecordIdAndNotify(String recordId, int consumeStatus, String consumeDesc, DataChangedCallback<Integer> callback) {
        int ret = updateConsumeStatusByRecordId(recordId, consumeStatus, consumeDesc);
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverConsumeStatusUpdate(callback, ret);
            });
        }
    }

    private static void deliverConsumeStatusUpdate(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Single-method interface, so callers can pass lambdas. T is the result each helper delivers:
     * Integer counts, Boolean, GroupData, lists or a map.
     */
    public interface DataChangedCallback<T> {
        void onDataChanged(T data);
    }

    /**
     * Returns immediately. The insert runs on the main pool, and the count arrives later on the UI
     * thread if callback is non-null.
     */
    public static void insertGroupAsync(final GroupData data, final DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            insertGroup2(data, callback);
        });
    }

    public static void updateGroupAsync(final List<String> list, final GroupData data, final DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            updateGroup2(list, data, callback);
        });
    }

    public static void deleteGroupAsync(final String groupId, final DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            deleteGroup2(groupId, callback);
        });
    }

    /**
     * Submitted with postToThread(2, ...), the same argument used by querySessionsAsync and
     * queryMessagesByMsgIdAsync.
     */
    public static void queryGroupAsync(final String groupId, final DataChangedCallback<GroupData> callback) {
        GroupThreadManager.postToThread(2, () -> {
            queryGroup2(groupId, callback);
        });
    }

    /**
     * Reorders the arguments into queryMessagesByTime's (limit, groupId, start, end) order before
     * queuing on the main pool.
     */
    public static void queryMessagesByTimeAsync(String groupId, long start, long end, int limit, DataChangedCallback<List<MessageData>> callback) {
        GroupThreadManager.postToMainPool(() -> {
            queryMessagesByTime(limit, groupId, start, end, callback);
        });
    }

    public static void querySessionsAsync(DataChangedCallback<List<SessionData>> callback) {
        GroupThreadManager.postToThread(2, () -> {
            querySessions(callback);
        });
    }

    /**
     * Takes callback before replace, the reverse of the worker's parameter order.
     */
    public static void insertOrUpdateRmbMessagesAsync(final List<MessageData> messageList, final DataChangedCallback<Integer> callback, final boolean replace) {
        GroupThreadManager.postToThread(3, () -> {
            insertOrUpdateRmbMessages(messageList, replace, callback);
        });
    }

    public static void insertOrIgnoreSelfSessionAsync(DataChangedCallback<Boolean> callback) {
        GroupThreadManager.postToMainPool(() -> {
            insertOrIgnoreSelfSession2(callback);
        });
    }

    public static void insertOrUpdateMessagesAsync(final List<MessageData> messageList, final DataChangedCallback<Integer> callback, final boolean replace) {
        GroupThreadManager.postToMainPool(() -> {
            insertOrUpdateMessages(messageList, replace, callback);
        });
    }

    public static void queryMessagesByMsgIdAsync(List<String> messageList, DataChangedCallback<List<MessageData>> callback) {
        GroupThreadManager.postToThread(2, () -> {
            queryMessagesByMsgId(messageList, callback);
        });
    }

    public static void insertOrUpdateSessionsAsync(final List<SessionData> sessionlist, final DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            insertOrUpdateSessions(sessionlist, callback);
        });
    }

    public static void insertOrUpdateUsersAsync(final List<UserData> userList, final DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            insertOrUpdateUsers(userList, callback);
        });
    }

    /**
     * Carries no Async suffix but still runs asynchronously, on the background pool. The map is
     * delivered on the UI thread.
     */
    public static void getTotalCounts(DataChangedCallback<Map<String, String>> callback) {
        GroupThreadManager.postToBackgroundPool(() -> {
            collectTotalCounts(callback);
        });
    }

    public static void updateDownloadQueueingAsync(Map<String, String> finishedMap, final DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            updateDownloadQueueing(finishedMap, callback);
        });
    }

    public static void resetMessageStatusAsync(DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToMainPool(() -> {
            resetMessageStatusAndNotify(callback);
        });
    }

    /**
     * Synchronous. It loads the messages whose consume status is waiting or downloading and marks
     * each as paused, recording code under pause_code in its description JSON. It then writes the
     * whole list back with replace = true. The read and the write use separate acquire/release
     * holds. Returns true when the controller reports more than zero rows.
     */
    public static boolean pauseDownloads(int code) {
        List<String> consumeStatusList = new ArrayList<>();
        consumeStatusList.add(String.valueOf(Constant.consumeDownloadWaiting));
        consumeStatusList.add(String.valueOf(Constant.consumeDownloading));
        List<MessageData> messageList = queryMessagesByConsumeStatus(consumeStatusList);
        for (MessageData data : messageList) {
            // If parsing yields null, a fresh object is used so the pause code is still recorded.
            // For example, a description {"a":1} with code 5 gains pause_code 5 next to a.
            JSONObject consumeDesc = JSON.parseObject(data.getConsumeDesc());
            if (consumeDesc == null)
                consumeDesc = new JSONObject();
            consumeDesc.put("pause_code", code);
            data.setConsumeStatus(String.valueOf(Constant.consumeDownloadPause));
            data.setConsumeDesc(consumeDesc.toString());
        }
        return updateMessageList(messageList, true);
    }

    /**
     * Status values are matched as decimal strings, which is how pauseDownloads builds them from
     * the Constant values.
     */
    public static List<MessageData> queryMessagesByConsumeStatus(List<String> consumeStatusList) {
        final long start = SystemClock.elapsedRealtime();
        List<MessageData> list = GroupDBManager.getInstance().acquire().queryMessageListByConsumeStatus(consumeStatusList);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("queryMessageByConsumeStatus duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return list;
    }

    /**
     * Synchronous lookup of one message by record id on the caller's thread, returning whatever
     * the controller returns.
     */
    public static MessageData queryMessageByRecordId2(String recordId) {
        final long start = SystemClock.elapsedRealtime();
        MessageData data = GroupDBManager.getInstance().acquire().queryMessageByRecordId(recordId);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("queryMessageByRecordId duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return data;
    }

    /**
     * Wraps the single message in a singletonList so it can use the batch controller call. Returns
     * true only when the count is above zero.
     */
    public static boolean updateMessageData(MessageData data, boolean replace) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().insertOrUpdateMessage(Collections.singletonList(data), replace);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("updateMessageData (consume status: " + data.getConsumeStatus() + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret > 0;
    }

    /**
     * Synchronous batch write that pauseDownloads uses to store its modified list. Returns true
     * only when the controller's count is above zero.
     */
    public static boolean updateMessageList(List<MessageData> messageList, boolean replace) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().insertOrUpdateMessage(messageList, replace);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("updateMessageList duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret > 0;
    }

    public static void updateMessageStatusAsync(final UpdateMessage data, final DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToThread(3, () -> {
            updateMessageStatus2(data, callback);
        });
    }

    /**
     * Queued with postToThread(3, ...). The number of affected rows reaches callback on the UI
     * thread.
     */
    public static void clearSessionUnreadCountAsync(final String sessionId, DataChangedCallback<Integer> callback) {
        GroupThreadManager.postToThread(3, () -> {
            clearSessionUnreadCount2(sessionId, callback);
        });
    }

    /**
     * Moves every paused download back to waiting, not to downloading, in one UPDATE keyed on
     * m_consume_status. m_consume_desc, including any pause_code written by pauseDownloads, is
     * left as it was. Returns the number of affected rows.
     */
    public static int resumeDownloads() {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(Constant.consumeDownloadPause));
        ContentValues values = new ContentValues();
        values.put("m_consume_status", String.valueOf(Constant.consumeDownloadWaiting));
        int ret = dbController.updateMessage("m_consume_status = ?", selectionArgs.toArray(new String[0]), values);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("resumeAllDownloadStatus (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret;
    }

    /**
     * Applies the same move to waiting, limited to the given record ids. It does not check the
     * current status, so every matched row becomes waiting, whatever its earlier state.
     */
    public static int resumeDownloadsByRecordIds(List<String> recordIds) {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        // one bound placeholder per record id
        String selection = "m_record_id IN (" + Joiner.on(",").join(Collections.nCopies(recordIds.size(), "?")) + ")";
        ContentValues values = new ContentValues();
        values.put("m_consume_status", String.valueOf(Constant.consumeDownloadWaiting));
        // The id array binds to the placeholders by position; for example, ids [a, b, c] give IN
        // (?,?,?) bound to a, b and c.
        int ret = dbController.updateMessage(selection, recordIds.toArray(new String[0]), values);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("resumeAllDownloadStatus (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret;
    }

    /**
     * Moves every row whose m_status_code equals Constant.uploading to uploadPause. A non-empty
     * extend overwrites m_status_msg; otherwise the stored message is kept.
     */
    public static int pauseUploads(String extend) {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(Constant.uploading));
        ContentValues values = new ContentValues();
        values.put("m_status_code", String.valueOf(Constant.uploadPause));
        if (!TextUtils.isEmpty(extend))
            values.put("m_status_msg", extend);
        int ret = dbController.updateMessage("m_status_code = ?", selectionArgs.toArray(new String[0]), values);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("pauseUploadStatus (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret;
    }

    /**
     * Reverse of pauseUploads: rows in uploadPause go back to uploading, and m_status_msg is left
     * as pauseUploads set it.
     */
    public static int resumeUploads() {
        final long start = SystemClock.elapsedRealtime();
        IDBController dbController = GroupDBManager.getInstance().acquire();
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(Constant.uploadPause));
        ContentValues values = new ContentValues();
        values.put("m_status_code", String.valueOf(Constant.uploading));
        int ret = dbController.updateMessage("m_status_code = ?", selectionArgs.toArray(new String[0]), values);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("resumeUploadStatus (" + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        return ret;
    }

    /**
     * Clears the unread count of one session through the controller and posts the returned count
     * to the UI thread.
     */
    private static void clearSessionUnreadCount2(String sessionId, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().clearSessionUnreadCount(sessionId);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("clearSessionUnreadCount duration " + (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverUnreadCleared(callback, ret);
            });
        }
    }

    private static void deliverUnreadCleared(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }

    /**
     * Passes the UpdateMessage to the controller, logs its toString() with the count, and posts
     * the count to the UI thread. data must be non-null for the log line.
     */
    private static void updateMessageStatus2(UpdateMessage data, DataChangedCallback<Integer> callback) {
        final long start = SystemClock.elapsedRealtime();
        int ret = GroupDBManager.getInstance().acquire().updateMessageStatus(data);
        GroupDBManager.getInstance().release();
        GroupLog.logChunked("updateMessageStatus (" + data.toString() + ", " + ret + ") duration " +
                (SystemClock.elapsedRealtime() - start) + "ms.");
        if (callback != null) {
            GroupThreadManager.postToUi(() -> {
                deliverMessageStatusUpdate(callback, ret);
            });
        }
    }

    private static void deliverMessageStatusUpdate(DataChangedCallback<Integer> callback, int ret) {
        callback.onDataChanged(ret);
    }
}
