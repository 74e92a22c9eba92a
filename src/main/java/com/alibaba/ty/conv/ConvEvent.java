/*
 * Carries one conversation event as values set once by the constructor and read back through plain
 * getters; there are no setters, and only the event code is transformed on the way in.
 */
package com.alibaba.ty.conv;

public final class ConvEvent {
    private boolean terminate;
    private int statusCode;
    private String response;
    private String errorMessage;
    private String taskId;
    private String sessionId;
    private ConvConstants.ConvEventType eventType;

    public ConvEvent(boolean terminate, int eventCode, int statusCode, String response, String errorMessage, String taskId, String sessionId) {
        this.terminate = terminate;
        this.statusCode = statusCode;
        this.response = response;
        this.errorMessage = errorMessage;
        this.taskId = taskId;
        this.sessionId = sessionId;
        // Only the decoded enum is kept, so any code outside 0 to 13 is read back as EVENT_UNKNOWN
        // and its original number is lost.
        this.eventType = ConvConstants.ConvEventType.fromInt(eventCode);
    }

    public boolean getTerminate() {
        return this.terminate;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getResponse() {
        return this.response;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public ConvConstants.ConvEventType getEventType() {
        return this.eventType;
    }
}
