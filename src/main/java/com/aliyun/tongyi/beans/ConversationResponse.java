/*
 * Serializable response bean for one conversation message, holding session and message ids,
 * content pieces, a stop reason, error details and optional audio, all read and written through
 * plain getters and setters.
 */
package com.aliyun.tongyi.beans;

import java.io.Serializable;
import java.util.List;

public class ConversationResponse implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable while the fields stay
     * compatible; changing it makes data serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 2336434421110L;

    private String sessionId;
    private String msgId;
    private String contentType;
    /**
     * Content is a list of strings; the setter stores the given list and the getter returns that
     * same reference, so changes made through either are visible here.
     */
    private List<String> content;
    private String stopReason;
    /**
     * Set only through setError and left null when never set, so callers must check it before
     * reading its fields.
     */
    private ErrorData error;
    private String audioData;
    private String audioType;


    public String getAudioData() {
        return audioData;
    }

    public String getAudioType() {
        return audioType;
    }

    public List<String> getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public ErrorData getError() {
        return error;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setAudioData(String audioData) {
        this.audioData = audioData;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setError(ErrorData error) {
        this.error = error;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }
}
