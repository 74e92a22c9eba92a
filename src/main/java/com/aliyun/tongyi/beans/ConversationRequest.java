/*
 * Mutable holder for one conversation request: ids for the message, its parent, the session and
 * the request, a list of Content parts, a timeout, a search flag, a TtsResponse.TtsBean, an asr
 * task id, a mode string and a free-form fastjson params object. Each field has a plain getter and
 * setter with no checks, so every object field is null, the timeout 0 and openSearch false until
 * set. openSearch has two getters, getOpenSearch and isOpenSearch, which return the same field.
 */
package com.aliyun.tongyi.beans;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ConversationRequest {
    private String action;
    private String msgId;
    private String parentMsgId;
    private List<Content> contents;
    /**
     * No unit is given in this class, and 0 is used unless setTimeout is called.
     */
    private int timeout;
    private boolean openSearch;
    private String sessionId;
    private String userAction;
    private String sessionType;
    private TtsResponse.TtsBean ttsTimbre;
    private String asrTaskId;
    private String requestId;
    /**
     * A JSONObject lets the request carry keys that have no field of their own.
     */
    private JSONObject params;
    private String mode;

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setParentMsgId(String parentMsgId) {
        this.parentMsgId = parentMsgId;
    }

    public String getParentMsgId() {
        return parentMsgId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setOpenSearch(boolean openSearch) {
        this.openSearch = openSearch;
    }

    public boolean getOpenSearch() {
        return openSearch;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public String getUserAction() {
        return userAction;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public TtsResponse.TtsBean getTtsTimbre() {
        return ttsTimbre;
    }

    public void setTtsTimbre(TtsResponse.TtsBean ttsTimbre) {
        this.ttsTimbre = ttsTimbre;
    }

    public String getAsrTaskId() {
        return asrTaskId;
    }

    public void setAsrTaskId(String asrTaskId) {
        this.asrTaskId = asrTaskId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isOpenSearch() {
        return openSearch;
    }

    public JSONObject getParams() {
        return params;
    }

    /**
     * Stores the reference as given; changes made through it afterwards are visible here.
     */
    public void setParams(JSONObject params) {
        this.params = params;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
