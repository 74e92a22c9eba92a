/*
 * Declares the data operations of the controller returned by GroupDBManager.acquire: counting,
 * inserting or updating, querying, clearing and deleting groups, sessions, messages and users,
 * plus several kinds of status update on messages. Most mutators return an int,
 * insertOrIgnoreSelfSession returns a boolean, and queries return model objects or lists of them.
 */
package com.elmeza.group.db;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.model.GroupData;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SessionData;
import com.elmeza.group.model.UserData;
import com.elmeza.group.model.message.UpdateMessage;

import java.util.List;
import java.util.Map;

public interface IDBController {
    void clearEnoughMessage(int days);

    int clearSessionUnreadCount(String sessionId);

    int deleteGroup(String groupId);

    /**
     * deleteMessage is overloaded: this form takes a single local message id, the next one a list
     * of message objects.
     */
    int deleteMessage(String localMsgId);

    int deleteMessage(List<MessageData> messages);

    long getTotalGroupCount();

    long getTotalMessageCount();

    long getTotalSessionCount();

    long getTotalUserCount();

    int insertGroup(GroupData group);

    boolean insertOrIgnoreSelfSession();

    int insertOrUpdateMessage(List<MessageData> messages, boolean highRank);

    int insertOrUpdateSession(List<SessionData> session);

    int insertOrUpdateUser(List<UserData> users);

    GroupData queryGroup(String groupId);

    MessageData queryLatestMessage(String sessionId, List<String> messageTypeList);

    MessageData queryMessageByRecordId(String recordId);

    List<MessageData> queryMessageList(String sessionId, long startTime, long endTime, String context);

    List<MessageData> queryMessageListByConsumeStatus(List<String> recordIdList);

    List<MessageData> queryMessageListByMsgId(List<String> localMsgIdList);

    List<SessionData> querySessionList();

    int resetMessageStatus();

    int updateConsumeStatus(String recordId, int consumeStatus, String consumeDesc);

    /**
     * The parameter is a map from string to string, though its name says list.
     */
    int updateDownloadQueueingStatus(Map<String, String> recordIdList);

    int updateGroup(List<String> groupList, GroupData group);

    int updateMessage(String whereClause, String[] whereArgs, ContentValues cv);

    /**
     * Takes JSON objects keyed by string rather than a list of ids.
     */
    int updateMessageSendFailStatus(Map<String, JSONObject> extras);

    int updateMessageStatus(UpdateMessage updateMessage);

    int updateMessageStatusByLocalMsgId(List<String> localMsgIdList, int messageStatus, String extra);

    int updateMessageStatusByRecordId(List<String> recordIdList, int consumeStatus, String desc);
}
