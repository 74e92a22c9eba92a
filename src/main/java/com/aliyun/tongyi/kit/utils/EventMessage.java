package com.aliyun.tongyi.kit.utils;

/**
 * Message posted on the EventBus: a type, an optional value and, for "playerStatus" messages,
 * the content id and the player status.
 */
public class EventMessage {
    public String type;
    public String action;
    public String value;
    public Object data;
    public String contentId;
    public String status;

    public EventMessage(String type) {
        this.type = type;
    }

    public EventMessage(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "EventMessage{type='" + type + "', value='" + value + "', contentId='" + contentId + "', status='" + status + "'}";
    }
}
