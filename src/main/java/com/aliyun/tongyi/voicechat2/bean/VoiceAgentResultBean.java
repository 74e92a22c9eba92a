/*
 * Serializable holder for the identifiers of a voice chat result: session, message and parent
 * message ids, a chat duration, and optional text-side session and message ids. Each shorter
 * constructor leaves the trailing fields unset, and every field is plain get/set state.
 */
package com.aliyun.tongyi.voicechat2.bean;

import java.io.Serializable;

public class VoiceAgentResultBean implements Serializable {
  private String sessionId;
  private String messageId;
  private String parentMsgId;
  private int chatDuration;
  private String textSessionId;
  private String textMsgId;

  public VoiceAgentResultBean(){

  }
  /**
   * textSessionId and textMsgId stay null with this constructor.
   */
  public VoiceAgentResultBean(String sessionId, String messageId, String parentMsgId, int chatDuration) {
    this.sessionId = sessionId;
    this.messageId = messageId;
    this.parentMsgId = parentMsgId;
    this.chatDuration = chatDuration;
  }
  /**
   * Delegates to the full constructor with textMsgId null, so both paths set fields the same way.
   */
  public VoiceAgentResultBean(String sessionId, String messageId, String parentMsgId, int chatDuration, String textSessionId) {
    this(sessionId, messageId, parentMsgId, chatDuration, textSessionId, null);
  }

  public VoiceAgentResultBean(String sessionId, String messageId, String parentMsgId, int chatDuration, String textSessionId, String textMsgId) {
    this.sessionId = sessionId;
    this.messageId = messageId;
    this.parentMsgId = parentMsgId;
    this.chatDuration = chatDuration;
    this.textSessionId = textSessionId;
    this.textMsgId = textMsgId;
  }

  // getters and setters

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public String getParentMsgId() {
    return parentMsgId;
  }

  public void setParentMsgId(String parentMsgId) {
    this.parentMsgId = parentMsgId;
  }

  public int getChatDuration() {
    return chatDuration;
  }

  public void setChatDuration(int chatDuration) {
    this.chatDuration = chatDuration;
  }
  public String getTextSessionId() {
    return textSessionId;
  }

  public void setTextSessionId(String textSessionId) {
    this.textSessionId = textSessionId;
  }
  public void setTextMsgId(String textMsgId) {
    this.textMsgId = textMsgId;
  }
  public String getTextMsgId() {
    return textMsgId;
  }


  @Override
  public String toString() {
    // Lists five of the six fields and leaves out textMsgId.
    return "VoiceAgentResultBean{" +
        "sessionId='" + sessionId + '\'' +
        ", messageId='" + messageId + '\'' +
        ", parentMsgId='" + parentMsgId + '\'' +
        ", chatDuration=" + chatDuration +
        ", textSessionId='" + textSessionId + '\'' +
        '}';
  }

}
