/*
 * Holds one chat message as string fields and converts it to and from fastjson objects with
 * snake_case keys. fromJson reads the top-level keys first, then looks inside extra.custom_extra
 * for the sender, a local message id and file details. toJson writes the fields back and rebuilds
 * extra by parsing the stored JSON string. The two directions do not mirror each other exactly:
 * the status code may come from audit_status but is always written as message_status, and the file
 * fields travel only inside the extra string. SendFileMessageData and SessionData build their
 * nested messages through fromJson.
 */
package com.elmeza.group.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.GroupUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class MessageData {
    private String consumeDesc;
    private String consumeStatus;
    private String conversationId;
    private String conversationType;
    /**
     * The whole extra object, kept as a JSON string. toJson parses it again, so any non-empty
     * value must stay valid JSON.
     */
    private String extra;
    private String fid;
    private String localMsgId;
    private String message;
    private String messageFrom;
    private String messageId;
    private String messageType;
    private String msgSeq;
    private String muteWarning;
    private String pdirFid;
    private String pdirName;
    private String recordId;
    private String sendTime;
    /**
     * Set only when extra.custom_extra.send_user is an object, so it stays null for messages
     * without one.
     */
    private UserData sendUser;
    /**
     * Set from either the mapped audit_status or the raw message_status, so its values can come
     * from two different sources.
     */
    private String statusCode;
    private String statusMsg;

    static {
        ReportUtil.addClassCallTime(220610025);
    }

    /**
     * Missing string keys leave the matching field null, because fastjson getString returns null
     * for absent keys. j itself must not be null.
     */
    public static MessageData fromJson(JSONObject j) {
        MessageData messageData = new MessageData();

        messageData.setMessageId(j.getString("store_msg_id"));
        messageData.setMessage(j.getString("content"));
        messageData.setLocalMsgId(j.getString("local_msg_id"));

        messageData.setConversationId(j.getString("conversation_id"));
        messageData.setConversationType(j.getString("conversation_type"));
        messageData.setMessageType(j.getString("msg_type"));

        // A non-empty audit_status takes priority over message_status. Its integer value goes
        // through GroupUtil.mapAuditStatus and the result is stored as text via String.valueOf.
        // When audit_status is missing or empty, message_status is copied as it is, which may be
        // null.
        if (!TextUtils.isEmpty(j.getString("audit_status"))) {
            messageData.setStatusCode(
                    String.valueOf(GroupUtil.mapAuditStatus(j.getIntValue("audit_status")))
            );
        } else {
            messageData.setStatusCode(j.getString("message_status"));
        }

        messageData.setSendTime(j.getString("msg_time"));

        messageData.setMessageFrom(j.getString("send_user_id"));
        messageData.setMsgSeq(j.getString("msg_seq"));
        messageData.setRecordId(j.getString("record_id"));

        messageData.setConsumeStatus(j.getString("consume_status"));
        messageData.setConsumeDesc(j.getString("consume_desc"));
        messageData.setStatusMsg(j.getString("status_msg"));

        messageData.setMuteWarning(j.getString("mute_warning"));

        // Only an object-valued extra is read. The stored string is serialized before custom_extra
        // is inspected, so it contains custom_extra exactly as received.
        if (j.getJSONObject("extra") != null) {
            messageData.setExtra(JSON.toJSONString(j.getJSONObject("extra")));

            JSONObject customExtra = j.getJSONObject("extra").getJSONObject("custom_extra");

            if (customExtra != null) {
                JSONObject sendUser = customExtra.getJSONObject("send_user");
                if (sendUser != null) {
                    messageData.setSendUser(UserData.fromJson(sendUser));
                }

                // local_store_id and then local_msg_id inside custom_extra override the top-level
                // local_msg_id, and the later check wins. For example, if all three are present,
                // the custom_extra local_msg_id is kept. An empty string leaves the earlier value
                // in place.
                String localStoreId = customExtra.getString("local_store_id");
                if (!TextUtils.isEmpty(localStoreId)) {
                    messageData.setLocalMsgId(localStoreId);
                }

                String localMsgId = customExtra.getString("local_msg_id");
                if (!TextUtils.isEmpty(localMsgId)) {
                    messageData.setLocalMsgId(localMsgId);
                }

                // Each key missing from file sets its field to null. When there is no file object,
                // all three fields keep their defaults.
                JSONObject file = customExtra.getJSONObject("file");
                if (file != null) {
                    messageData.setPdirFid(file.getString("pdir_fid"));
                    messageData.setFid(file.getString("fid"));
                    messageData.setPdirName(file.getString("pdir_name"));
                }
            }
        }

        return messageData;
    }

    public String getConsumeDesc() {
        return consumeDesc;
    }

    public String getConsumeStatus() {
        return consumeStatus;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public String getExtra() {
        return extra;
    }

    public String getFid() {
        return fid;
    }

    public String getLocalMsgId() {
        return localMsgId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMsgSeq() {
        return msgSeq;
    }

    public String getMuteWarning() {
        return muteWarning;
    }

    public String getPdirFid() {
        return pdirFid;
    }

    public String getPdirName() {
        return pdirName;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public UserData getSendUser() {
        return sendUser;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setConsumeDesc(String consumeDesc) {
        this.consumeDesc = consumeDesc;
    }

    public void setConsumeStatus(String consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setLocalMsgId(String localMsgId) {
        this.localMsgId = localMsgId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public void setMuteWarning(String muteWarning) {
        this.muteWarning = muteWarning;
    }

    public void setPdirFid(String pdirFid) {
        this.pdirFid = pdirFid;
    }

    public void setPdirName(String pdirName) {
        this.pdirName = pdirName;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendUser(UserData sendUser) {
        this.sendUser = sendUser;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * Writes the keys fromJson reads, except that statusCode goes out under message_status. fid,
     * pdirFid and pdirName are not written as separate keys and survive only as part of the stored
     * extra string.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();

        j.put("store_msg_id", getMessageId());
        j.put("content", getMessage());
        j.put("local_msg_id", getLocalMsgId());

        j.put("conversation_id", getConversationId());
        j.put("conversation_type", getConversationType());
        j.put("msg_type", getMessageType());
        j.put("message_status", getStatusCode());
        j.put("status_msg", getStatusMsg());
        j.put("msg_time", getSendTime());

        j.put("send_user_id", getMessageFrom());
        j.put("msg_seq", getMsgSeq());
        j.put("record_id", getRecordId());

        j.put("consume_status", getConsumeStatus());
        j.put("consume_desc", getConsumeDesc());
        j.put("mute_warning", getMuteWarning());

        JSONObject extra;
        // A null or empty extra string becomes an empty extra object, so every output has an extra
        // key. In this branch sendUser is not written.
        if (TextUtils.isEmpty(getExtra())) {
            extra = new JSONObject();
        } else {
            extra = JSON.parseObject(getExtra());

            // The current sendUser replaces send_user only when custom_extra already exists in the
            // parsed extra. A missing custom_extra is replaced by an empty object and the sender
            // is left out.
            JSONObject customExtra = extra.getJSONObject("custom_extra");
            if (customExtra == null) {
                customExtra = new JSONObject();
            } else if (getSendUser() != null) {
                customExtra.put("send_user", sendUser.toJson());
            }

            extra.put("custom_extra", customExtra);
        }

        j.put("extra", extra);

        return j;
    }
}
