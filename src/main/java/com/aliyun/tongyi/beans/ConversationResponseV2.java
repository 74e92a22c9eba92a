/*
 * Carries one stream event's message fields behind plain getters and setters. The initial values
 * matter, because an event that leaves a field out keeps what the field started with. The five
 * permission and session flags start true, so an event that omits them still allows showing,
 * sharing, regenerating and feedback, and leaves the session open; sessionWarnNew starts false.
 */
package com.aliyun.tongyi.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One event of the chat stream (SSE): the answer message as it stands so far, with its contents,
 * the permissions of the answer and the error of a failed one. The list copies it into a MsgBeanV2.
 */
public class ConversationResponseV2 {

    private String msgId;
    private String parentMsgId;
    private String sessionId;
    private String contentFrom;
    private String contentType;
    /**
     * Starts as an empty list rather than null, so reading it before any set gives size 0.
     * setContents can still store null, so code that handles an event should check;
     * MsgBeanV2.refreshContent returns without change when handed null.
     */
    private List<Content> contents = new ArrayList<>();
    private String errorCode;
    private String errorMsg;
    /**
     * These defaults are the same as MsgBeanV2's, so copying an event's flags into a message keeps
     * them true when the event does not send them.
     */
    private boolean canShow = true;
    private boolean canShare = true;
    private boolean canRegenerate = true;
    private boolean canFeedback = true;
    private boolean sessionOpen = true;
    private boolean sessionWarnNew;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getParentMsgId() {
        return parentMsgId;
    }

    public void setParentMsgId(String parentMsgId) {
        this.parentMsgId = parentMsgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<Content> getContents() {
        return contents;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made through either reference are
     * seen through both.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean isCanRegenerate() {
        return canRegenerate;
    }

    public void setCanRegenerate(boolean canRegenerate) {
        this.canRegenerate = canRegenerate;
    }

    public boolean isCanFeedback() {
        return canFeedback;
    }

    public void setCanFeedback(boolean canFeedback) {
        this.canFeedback = canFeedback;
    }

    public boolean isSessionOpen() {
        return sessionOpen;
    }

    public void setSessionOpen(boolean sessionOpen) {
        this.sessionOpen = sessionOpen;
    }

    public boolean isSessionWarnNew() {
        return sessionWarnNew;
    }

    public void setSessionWarnNew(boolean sessionWarnNew) {
        this.sessionWarnNew = sessionWarnNew;
    }
}
