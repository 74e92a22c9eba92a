/*
 * Keeps group chat data (messages, sessions, groups and users) in the GroupDatabase tables,
 * turning the model objects into ContentValues and cursor rows back into model objects. Message
 * writes go through insertOrUpdateMessage inside one transaction. Session and user writes update
 * by key first and insert only when no row changed. Most message updates pass through
 * updateMessage, and list filters become IN clauses with one "?" per value from placeholders.
 * Counts come from a plain COUNT(*) per table.
 */
package com.elmeza.group.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.GroupHostService;
import com.elmeza.group.GroupLog;
import com.elmeza.group.db.GroupDBConstant.GroupColumns;
import com.elmeza.group.db.GroupDBConstant.MessageColumns;
import com.elmeza.group.db.GroupDBConstant.SessionColumns;
import com.elmeza.group.db.GroupDBConstant.UserColumns;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.GroupData;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SessionData;
import com.elmeza.group.model.UserData;
import com.elmeza.group.model.message.UpdateMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The group messages' store over the group database (GroupDatabase): the groups, the sessions (with
 * their unread counts), the messages (by local id, with their send and transfer states) and the
 * users. Each method catches its own errors and answers 0, false, null or an empty list.
 */
public class GroupDBController implements IDBController {
    /**
     * The one database handle every method here reads and writes through.
     */
    private final GroupDatabase database;

    GroupDBController(Context context) {
        database = new GroupDatabase(context);
    }

    void close() {
        database.close();
    }

    // ---- messages ----

    private static ContentValues messageValues(MessageData m) {
        // Every column is put, so an update by local id overwrites the whole stored message with
        // this object's values.
        ContentValues cv = new ContentValues();
        cv.put(MessageColumns.SESSION_ID, m.getConversationId());
        cv.put(MessageColumns.MESSAGE_ID, m.getMessageId());
        cv.put(MessageColumns.LOCAL_MEG_ID, m.getLocalMsgId());
        cv.put(MessageColumns.MESSAGE_TYPE, m.getMessageType());
        cv.put(MessageColumns.MESSAGE_FROM, m.getMessageFrom());
        cv.put(MessageColumns.MESSAGE, m.getMessage());
        cv.put(MessageColumns.MSG_SEQ, m.getMsgSeq());
        cv.put(MessageColumns.SEND_TIME, m.getSendTime());
        cv.put(MessageColumns.STATUS_CODE, m.getStatusCode());
        cv.put(MessageColumns.STATUS_MSG, m.getStatusMsg());
        cv.put(MessageColumns.EXTRA, m.getExtra());
        cv.put(MessageColumns.RECORD_ID, m.getRecordId());
        cv.put(MessageColumns.CONSUME_STATUS, m.getConsumeStatus());
        cv.put(MessageColumns.CONSUME_DESC, m.getConsumeDesc());
        return cv;
    }

    /**
     * getColumnIndex gives -1 for a column the cursor lacks; that reads as null instead of
     * throwing. Each column is read as a string, the numeric ones included.
     */
    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    /**
     * Mirrors messageValues column for column, so a new message column needs a line in both.
     */
    private static MessageData message(Cursor c) {
        MessageData m = new MessageData();
        m.setConversationId(text(c, MessageColumns.SESSION_ID));
        m.setMessageId(text(c, MessageColumns.MESSAGE_ID));
        m.setLocalMsgId(text(c, MessageColumns.LOCAL_MEG_ID));
        m.setMessageType(text(c, MessageColumns.MESSAGE_TYPE));
        m.setMessageFrom(text(c, MessageColumns.MESSAGE_FROM));
        m.setMessage(text(c, MessageColumns.MESSAGE));
        m.setMsgSeq(text(c, MessageColumns.MSG_SEQ));
        m.setSendTime(text(c, MessageColumns.SEND_TIME));
        m.setStatusCode(text(c, MessageColumns.STATUS_CODE));
        m.setStatusMsg(text(c, MessageColumns.STATUS_MSG));
        m.setExtra(text(c, MessageColumns.EXTRA));
        m.setRecordId(text(c, MessageColumns.RECORD_ID));
        m.setConsumeStatus(text(c, MessageColumns.CONSUME_STATUS));
        m.setConsumeDesc(text(c, MessageColumns.CONSUME_DESC));
        return m;
    }

    /**
     * The cursor is closed by try-with-resources. On an error the rows read so far are returned,
     * and the list is empty if none were read. A null orderBy or limit leaves that clause out.
     */
    private List<MessageData> queryMessages(String selection, String[] args, String orderBy, String limit) {
        List<MessageData> list = new ArrayList<>();
        try (Cursor c = database.query(GroupDBConstant.MESSAGE_TABLE_NAME, null, selection, args, null, null, orderBy, limit)) {
            while (c != null && c.moveToNext()) {
                list.add(message(c));
            }
        } catch (Throwable e) {
            GroupLog.logChunked("queryMessages:" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * For example, n = 3 gives "?,?,?". n = 0 gives "", which would make "IN ()", so callers
     * return before reaching here with an empty list.
     */
    private static String placeholders(int n) {
        return TextUtils.join(",", Collections.nCopies(n, "?"));
    }

    /** Inserts each message, or (same local id) replaces it; with highRank false a message already there keeps its row. */
    @Override
    public int insertOrUpdateMessage(List<MessageData> messages, boolean highRank) {
        int count = 0;
        // All rows of the batch are written inside one transaction. On any throwable,
        // setTransactionSuccessful is skipped and the count returned is 0.
        database.beginTransaction();
        try {
            for (MessageData m : messages) {
                ContentValues cv = messageValues(m);
                // Used only when the local id is non-empty, so a null id's "null" text never
                // reaches a query.
                String[] id = {String.valueOf(m.getLocalMsgId())};
                int updated = 0;
                if (!TextUtils.isEmpty(m.getLocalMsgId())) {
                    // With highRank false, a row already stored under this local id is left as it
                    // is but still counted as handled.
                    if (!highRank && !queryMessages(MessageColumns.LOCAL_MEG_ID + " = ?", id, null, "1").isEmpty()) {
                        count++;
                        continue;
                    }
                    // Tries an update by local id first; 0 rows changed means the message is new.
                    // A message with an empty local id skips this and is always inserted as a new
                    // row.
                    updated = database.update(GroupDBConstant.MESSAGE_TABLE_NAME, cv, MessageColumns.LOCAL_MEG_ID + " = ?", id);
                }
                // Short-circuit: insert runs only when the update changed nothing, and a positive
                // insert result counts the message.
                if (updated > 0 || database.insert(GroupDBConstant.MESSAGE_TABLE_NAME, cv) > 0) {
                    count++;
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            GroupLog.logChunked("insertOrUpdateMessage:" + e.getLocalizedMessage());
            count = 0;
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * The message of that id: its local id, as the interface names it, or its store id, which its
     * callers give (a recall or deletion pushed to the group, GroupDBHelper.deleteMessageByIdAsync).
     */
    @Override
    public int deleteMessage(String localMsgId) {
        try {
            // One id is matched against both columns, so a single call can remove the row whose
            // local id equals it and the row whose store id equals it. The answer is the number of
            // rows deleted, or 0 on error.
            return database.delete(GroupDBConstant.MESSAGE_TABLE_NAME, MessageColumns.LOCAL_MEG_ID + " = ? OR "
                    + MessageColumns.MESSAGE_ID + " = ?", new String[]{localMsgId, localMsgId});
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public int deleteMessage(List<MessageData> messages) {
        // One delete per message, each with its own catch and no shared transaction; deletions
        // that succeeded before a failure stay done.
        int count = 0;
        for (MessageData m : messages) {
            count += deleteMessage(m.getLocalMsgId());
        }
        return count;
    }

    /** Keeps the messages of the last days (by send time, milliseconds); older ones go. */
    @Override
    public void clearEnoughMessage(int days) {
        // The L makes the product a long. For example, days = 7 gives 604,800,000 ms before now.
        // As int arithmetic, 25 days (2,160,000,000) would already pass 2,147,483,647.
        long oldest = System.currentTimeMillis() - days * 86_400_000L;
        try {
            // Send time is stored as text, so it is cast for a numeric comparison; as plain text,
            // "9..." would sort above "10...".
            database.delete(GroupDBConstant.MESSAGE_TABLE_NAME, "CAST(" + MessageColumns.SEND_TIME + " AS INTEGER) < ?", new String[]{String.valueOf(oldest)});
        } catch (Throwable e) {
            GroupLog.logChunked("clearEnoughMessage:" + e.getLocalizedMessage());
        }
    }

    @Override
    public MessageData queryLatestMessage(String sessionId, List<String> messageTypeList) {
        // The session id comes first, then the types in list order, matching the "?" marks as the
        // selection is built.
        List<String> args = new ArrayList<>();
        args.add(sessionId);
        String selection = MessageColumns.SESSION_ID + " = ?";
        if (messageTypeList != null && !messageTypeList.isEmpty()) {
            selection += " AND " + MessageColumns.MESSAGE_TYPE + " IN (" + placeholders(messageTypeList.size()) + ")";
            args.addAll(messageTypeList);
        }
        // Newest by numeric send time, one row; null when the session has no matching message or
        // the query fails.
        List<MessageData> list = queryMessages(selection, args.toArray(new String[0]), "CAST(" + MessageColumns.SEND_TIME + " AS INTEGER) DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public MessageData queryMessageByRecordId(String recordId) {
        // No order is given, so when several messages share a record id, which one comes back is
        // not fixed.
        List<MessageData> list = queryMessages(MessageColumns.RECORD_ID + " = ?", new String[]{recordId}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The session's messages sent between the two times (milliseconds), newest first, within the limit ("offset,count"). */
    @Override
    public List<MessageData> queryMessageList(String sessionId, long startTime, long endTime, String limit) {
        // Both bounds are inclusive. limit goes straight into SQL's LIMIT, so "20,20" skips 20
        // rows and returns the next 20, and null returns all.
        return queryMessages(MessageColumns.SESSION_ID + " = ? AND CAST(" + MessageColumns.SEND_TIME + " AS INTEGER) >= ? AND CAST("
                        + MessageColumns.SEND_TIME + " AS INTEGER) <= ?",
                new String[]{sessionId, String.valueOf(startTime), String.valueOf(endTime)},
                "CAST(" + MessageColumns.SEND_TIME + " AS INTEGER) DESC", limit);
    }

    @Override
    public List<MessageData> queryMessageListByConsumeStatus(List<String> consumeStatusList) {
        // An empty filter returns an empty list without querying.
        if (consumeStatusList == null || consumeStatusList.isEmpty()) {
            return new ArrayList<>();
        }
        return queryMessages(MessageColumns.CONSUME_STATUS + " IN (" + placeholders(consumeStatusList.size()) + ")",
                consumeStatusList.toArray(new String[0]), null, null);
    }

    @Override
    public List<MessageData> queryMessageListByMsgId(List<String> localMsgIdList) {
        if (localMsgIdList == null || localMsgIdList.isEmpty()) {
            return new ArrayList<>();
        }
        return queryMessages(MessageColumns.LOCAL_MEG_ID + " IN (" + placeholders(localMsgIdList.size()) + ")",
                localMsgIdList.toArray(new String[0]), null, null);
    }

    /** Messages left "sending" (the app stopped meanwhile) are marked failed. */
    @Override
    public int resetMessageStatus() {
        // Status codes are stored as text, so the "sending" constant is matched by its string
        // form. The answer is the number of rows changed.
        ContentValues cv = new ContentValues();
        cv.put(MessageColumns.STATUS_CODE, String.valueOf(Constant.sendFail));
        return updateMessage(MessageColumns.STATUS_CODE + " = ?", new String[]{String.valueOf(Constant.sending)}, cv);
    }

    @Override
    public int updateConsumeStatus(String recordId, int consumeStatus, String consumeDesc) {
        // The consume status is stored as the number's text; consumeDesc is written even when
        // null.
        ContentValues cv = new ContentValues();
        cv.put(MessageColumns.CONSUME_STATUS, String.valueOf(consumeStatus));
        cv.put(MessageColumns.CONSUME_DESC, consumeDesc);
        return updateMessage(MessageColumns.RECORD_ID + " = ?", new String[]{recordId}, cv);
    }

    /**
     * Each message (by its store id, the map's key; the group page's createDownload) takes the record
     * id of its new download and waits in the download queue.
     */
    @Override
    public int updateDownloadQueueingStatus(Map<String, String> recordIdList) {
        // One update per map entry, matched by store id. An id with no row adds 0, and no
        // transaction joins the updates.
        int count = 0;
        for (Map.Entry<String, String> e : recordIdList.entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put(MessageColumns.RECORD_ID, e.getValue());
            cv.put(MessageColumns.CONSUME_STATUS, String.valueOf(Constant.consumeDownloadWaiting));
            count += updateMessage(MessageColumns.MESSAGE_ID + " = ?", new String[]{e.getKey()}, cv);
        }
        return count;
    }

    @Override
    public int updateMessage(String whereClause, String[] whereArgs, ContentValues cv) {
        // The shared update path: callers build whereClause with "?" marks and pass their values
        // in whereArgs; errors are logged and give 0.
        try {
            return database.update(GroupDBConstant.MESSAGE_TABLE_NAME, cv, whereClause, whereArgs);
        } catch (Throwable e) {
            GroupLog.logChunked("updateMessage:" + e.getLocalizedMessage());
            return 0;
        }
    }

    /** Each local id's message is marked failed, with its failure (code, message) as its status message. */
    @Override
    public int updateMessageSendFailStatus(Map<String, JSONObject> extras) {
        // The map is keyed by local id; a null JSON value writes an empty status message.
        int count = 0;
        for (Map.Entry<String, JSONObject> e : extras.entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put(MessageColumns.STATUS_CODE, String.valueOf(Constant.sendFail));
            cv.put(MessageColumns.STATUS_MSG, e.getValue() == null ? "" : e.getValue().toJSONString());
            count += updateMessage(MessageColumns.LOCAL_MEG_ID + " = ?", new String[]{e.getKey()}, cv);
        }
        return count;
    }

    @Override
    public int updateMessageStatus(UpdateMessage updateMessage) {
        ContentValues cv = new ContentValues();
        // The status is put as UpdateMessage gives it and matched by store id, not local id.
        cv.put(MessageColumns.STATUS_CODE, updateMessage.getMessageStatus());
        return updateMessage(MessageColumns.MESSAGE_ID + " = ?", new String[]{updateMessage.getMessageId()}, cv);
    }

    @Override
    public int updateMessageStatusByLocalMsgId(List<String> localMsgIdList, int messageStatus, String extra) {
        if (localMsgIdList == null || localMsgIdList.isEmpty()) {
            return 0;
        }
        ContentValues cv = new ContentValues();
        cv.put(MessageColumns.STATUS_CODE, String.valueOf(messageStatus));
        // A null extra leaves the stored extra unchanged; only the status code is then written.
        if (extra != null) {
            cv.put(MessageColumns.EXTRA, extra);
        }
        return updateMessage(MessageColumns.LOCAL_MEG_ID + " IN (" + placeholders(localMsgIdList.size()) + ")", localMsgIdList.toArray(new String[0]), cv);
    }

    @Override
    public int updateMessageStatusByRecordId(List<String> recordIdList, int consumeStatus, String desc) {
        if (recordIdList == null || recordIdList.isEmpty()) {
            return 0;
        }
        ContentValues cv = new ContentValues();
        // desc is written even when null, clearing the stored description.
        cv.put(MessageColumns.CONSUME_STATUS, String.valueOf(consumeStatus));
        cv.put(MessageColumns.CONSUME_DESC, desc);
        return updateMessage(MessageColumns.RECORD_ID + " IN (" + placeholders(recordIdList.size()) + ")", recordIdList.toArray(new String[0]), cv);
    }

    @Override
    public long getTotalMessageCount() {
        // Row count of the message table; 0 if the count query fails.
        return count(GroupDBConstant.MESSAGE_TABLE_NAME);
    }

    // ---- sessions ----

    @Override
    public int insertOrUpdateSession(List<SessionData> sessions) {
        // Update-then-insert for each session, each in its own try, so one failing session does
        // not stop the rest; only stored sessions are counted.
        int count = 0;
        for (SessionData s : sessions) {
            ContentValues cv = new ContentValues();
            cv.put(SessionColumns.SESSION_ID, s.getSessionId());
            cv.put(SessionColumns.SESSION_TYPE, s.getSessionType());
            // The unread count is stored as text, for example 3 as "3"; querySessionList parses it
            // back.
            cv.put(SessionColumns.UNREAD_COUNT, String.valueOf(s.getUnreadCount()));
            cv.put(SessionColumns.CREATE_TIME, s.getCreateTime());
            cv.put(SessionColumns.OWNER_ID, s.getOwnerId());
            try {
                // A null session id becomes "null" here, matches no row, and so falls through to
                // an insert.
                int updated = database.update(GroupDBConstant.SESSION_TABLE_NAME, cv, SessionColumns.SESSION_ID + " = ?", new String[]{String.valueOf(s.getSessionId())});
                if (updated > 0 || database.insert(GroupDBConstant.SESSION_TABLE_NAME, cv) > 0) {
                    count++;
                }
            } catch (Throwable e) {
                GroupLog.logChunked("insertOrUpdateSession:" + e.getLocalizedMessage());
            }
        }
        return count;
    }

    /** The account's own session ("send to me") is there, made once. */
    @Override
    public boolean insertOrIgnoreSelfSession() {
        // The uid is read before the query and used only as the owner when the session is created.
        String uid = GroupHostService.getInstance().uid();
        try (Cursor c = database.query(GroupDBConstant.SESSION_TABLE_NAME, null, SessionColumns.SESSION_ID + " = ?",
                new String[]{Constant.SELF_SESSION_ID}, null, null, null, "1")) {
            // A session already there gives true and is left unchanged.
            if (c != null && c.moveToFirst()) {
                return true;
            }
        } catch (Throwable e) {
            // A failed lookup gives false without trying to insert.
            return false;
        }
        SessionData self = new SessionData();
        self.setSessionId(Constant.SELF_SESSION_ID);
        self.setSessionType(Constant.SELF_GROUP);
        self.setCreateTime(String.valueOf(System.currentTimeMillis()));
        self.setOwnerId(uid);
        // True only when insertOrUpdateSession stored the session.
        return insertOrUpdateSession(Collections.singletonList(self)) > 0;
    }

    @Override
    public int clearSessionUnreadCount(String sessionId) {
        ContentValues cv = new ContentValues();
        // Stored as the text "0", the same form insertOrUpdateSession writes.
        cv.put(SessionColumns.UNREAD_COUNT, "0");
        try {
            return database.update(GroupDBConstant.SESSION_TABLE_NAME, cv, SessionColumns.SESSION_ID + " = ?", new String[]{sessionId});
        } catch (Throwable e) {
            return 0;
        }
    }

    /** The sessions, each with its latest message. */
    @Override
    public List<SessionData> querySessionList() {
        List<SessionData> list = new ArrayList<>();
        // All sessions, with no order or limit.
        try (Cursor c = database.query(GroupDBConstant.SESSION_TABLE_NAME, null, null, null, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                SessionData s = new SessionData();
                s.setSessionId(text(c, SessionColumns.SESSION_ID));
                s.setSessionType(text(c, SessionColumns.SESSION_TYPE));
                String unread = text(c, SessionColumns.UNREAD_COUNT);
                // An empty count reads as 0. Non-numeric text makes parseInt throw, which is
                // caught, and the sessions read before it are still returned.
                s.setUnreadCount(TextUtils.isEmpty(unread) ? 0 : Integer.parseInt(unread));
                s.setCreateTime(text(c, SessionColumns.CREATE_TIME));
                s.setOwnerId(text(c, SessionColumns.OWNER_ID));
                list.add(s);
            }
        } catch (Throwable e) {
            GroupLog.logChunked("querySessionList:" + e.getLocalizedMessage());
        }
        // Runs after the cursor is closed, one query per session: N sessions cost N + 1 queries.
        for (SessionData s : list) {
            s.setLastMsgData(queryLatestMessage(s.getSessionId(), null));
        }
        return list;
    }

    @Override
    public long getTotalSessionCount() {
        return count(GroupDBConstant.SESSION_TABLE_NAME);
    }

    // ---- groups ----

    private static ContentValues groupValues(GroupData g) {
        // Only non-null fields are put, so updateGroup with a partly filled GroupData changes just
        // those columns. Members and setting are stored as JSON text.
        ContentValues cv = new ContentValues();
        if (g.getGroupId() != null) {
            cv.put(GroupColumns.GROUP_ID, g.getGroupId());
        }
        if (g.getGroupName() != null) {
            cv.put(GroupColumns.GROUP_NAME, g.getGroupName());
        }
        if (g.getIcon() != null) {
            cv.put(GroupColumns.GROUP_AVATAR, g.getIcon());
        }
        if (g.getIntro() != null) {
            cv.put(GroupColumns.GROUP_PROFILE, g.getIntro());
        }
        if (g.getMembers() != null) {
            cv.put(GroupColumns.GROUP_MEMBERS_INFO, g.getMembers().toJSONString());
        }
        if (g.getMemberCount() != null) {
            cv.put(GroupColumns.GROUP_MEMBER_NUM, g.getMemberCount());
        }
        if (g.getSetting() != null) {
            cv.put(GroupColumns.GROUP_SETTING, g.getSetting().toJSONString());
        }
        if (g.getCreateTime() != null) {
            cv.put(GroupColumns.GROUP_CREATE_TIME, g.getCreateTime());
        }
        return cv;
    }

    @Override
    public int insertGroup(GroupData group) {
        try {
            // 1 when the row was inserted, 0 on failure or error.
            return database.insert(GroupDBConstant.GROUP_TABLE_NAME, groupValues(group)) > 0 ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public int updateGroup(List<String> groupList, GroupData group) {
        if (groupList == null || groupList.isEmpty()) {
            return 0;
        }
        try {
            // The same values are written to every listed group id; the answer is the number of
            // rows changed.
            return database.update(GroupDBConstant.GROUP_TABLE_NAME, groupValues(group),
                    GroupColumns.GROUP_ID + " IN (" + placeholders(groupList.size()) + ")", groupList.toArray(new String[0]));
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public int deleteGroup(String groupId) {
        try {
            return database.delete(GroupDBConstant.GROUP_TABLE_NAME, GroupColumns.GROUP_ID + " = ?", new String[]{groupId});
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public GroupData queryGroup(String groupId) {
        // The first row with that group id, or null when there is none.
        try (Cursor c = database.query(GroupDBConstant.GROUP_TABLE_NAME, null, GroupColumns.GROUP_ID + " = ?", new String[]{groupId}, null, null, null, "1")) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            GroupData g = new GroupData();
            g.setGroupId(text(c, GroupColumns.GROUP_ID));
            g.setGroupName(text(c, GroupColumns.GROUP_NAME));
            g.setIcon(text(c, GroupColumns.GROUP_AVATAR));
            g.setIntro(text(c, GroupColumns.GROUP_PROFILE));
            String members = text(c, GroupColumns.GROUP_MEMBERS_INFO);
            if (!TextUtils.isEmpty(members)) {
                // Malformed JSON throws here, and queryGroup then answers null through its catch.
                g.setMembers(JSON.parseArray(members));
            }
            g.setMemberCount(text(c, GroupColumns.GROUP_MEMBER_NUM));
            String setting = text(c, GroupColumns.GROUP_SETTING);
            if (!TextUtils.isEmpty(setting)) {
                g.setSetting(JSON.parseObject(setting));
            }
            g.setCreateTime(text(c, GroupColumns.GROUP_CREATE_TIME));
            return g;
        } catch (Throwable e) {
            GroupLog.logChunked("queryGroup:" + e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    public long getTotalGroupCount() {
        return count(GroupDBConstant.GROUP_TABLE_NAME);
    }

    // ---- users ----

    @Override
    public int insertOrUpdateUser(List<UserData> users) {
        // Same update-then-insert pattern as sessions, keyed by user id, with a try for each user.
        int count = 0;
        for (UserData u : users) {
            ContentValues cv = new ContentValues();
            cv.put(UserColumns.UID, u.getUserId());
            cv.put(UserColumns.NICK_NAME, u.getNickName());
            cv.put(UserColumns.AVATAR, u.getAvatar());
            try {
                int updated = database.update(GroupDBConstant.USER_TABLE_NAME, cv, UserColumns.UID + " = ?", new String[]{String.valueOf(u.getUserId())});
                if (updated > 0 || database.insert(GroupDBConstant.USER_TABLE_NAME, cv) > 0) {
                    count++;
                }
            } catch (Throwable e) {
                GroupLog.logChunked("insertOrUpdateUser:" + e.getLocalizedMessage());
            }
        }
        return count;
    }

    @Override
    public long getTotalUserCount() {
        return count(GroupDBConstant.USER_TABLE_NAME);
    }

    /**
     * Only the class's table-name constants are passed in. The answer is 0 on an error or an empty
     * cursor.
     */
    private long count(String table) {
        try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
