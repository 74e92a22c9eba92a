/*
 * Holds one chat message as fourteen String fields, with a getter and setter each and a toString
 * that prints them all. It parses and checks nothing, so ids, sequence numbers, times and codes
 * stay text and callers convert them.
 */
package com.elmeza.group.model;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class MessageDBModel {
    private String sessionId;
    private String messageId;
    private String localMessageId;
    /**
     * Constant's status, consume and message type codes are ints while these fields are Strings,
     * so any such code stored or matched here must go through String.valueOf;
     * String.valueOf(Constant.auditPass), for example, gives "2".
     */
    private String messageType;
    private String messageFrom;
    private String message;
    /**
     * msgSeq and sendTime are Strings, so ordering them as text puts "10" before "9"; parse them
     * to numbers before comparing.
     */
    private String msgSeq;
    private String sendTime;
    private String statusCode;
    private String statusMsg;
    private String recordId;
    private String consumeStatus;
    private String consumeDesc;
    private String extra;

    static {
        ReportUtil.addClassCallTime(746708027);
    }

    public String getConsumeDesc() {
        return consumeDesc;
    }

    public String getConsumeStatus() {
        return consumeStatus;
    }

    public String getExtra() {
        return extra;
    }

    public String getLocalMessageId() {
        return localMessageId;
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

    public String getRecordId() {
        return recordId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSessionId() {
        return sessionId;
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

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLocalMessageId(String localMessageId) {
        this.localMessageId = localMessageId;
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

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * Prints all fourteen fields in declaration order, each in single quotes, so a null one shows
     * as 'null'. With only messageId "m1" set, the output begins MessageDBModel{sessionId='null',
     * messageId='m1', ...
     */
    @Override
    public String toString() {
        return "MessageDBModel{" +
                "sessionId='" + sessionId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", localMessageId='" + localMessageId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", messageFrom='" + messageFrom + '\'' +
                ", message='" + message + '\'' +
                ", msgSeq='" + msgSeq + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", statusMsg='" + statusMsg + '\'' +
                ", recordId='" + recordId + '\'' +
                ", consumeStatus='" + consumeStatus + '\'' +
                ", consumeDesc='" + consumeDesc + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
