/*
 * Deprecated constants for chat messages: string tags for message types, negative codes for
 * answer-message states, and server-sent-event status codes numbered 0 to 4 for open, going,
 * close, failure and stop.
 */
package com.aliyun.tongyi.agent;

@Deprecated
public class MessageConstants {
    public static final String MESSAGE_TYPE_GUIDE = "GUIDE";
    public static final String MESSAGE_TYPE_PROMPT = "PROMPT";
    public static final String MESSAGE_TYPE_LINE = "LINE";
    public static final String MESSAGE_TYPE_USER = "USER";
    public static final String MESSAGE_TYPE_BOT = "BOT";
    public static final String MESSAGE_TYPE_BOT_TYPING = "BOT_TYPING";

    public static final int ANSWER_MESSAGE_INIT = -1;
    public static final int ANSWER_MESSAGE_RETRY = -2;
    public static final int ANSWER_MESSAGE_UN_INIT = -10;

    public static final int SSE_STATUS_OPEN_CODE = 0;
    public static final int SSE_STATUS_GOING_CODE = 1;
    public static final int SSE_STATUS_CLOSE_CODE = 2;
    public static final int SSE_STATUS_FAILURE_CODE = 3;
    public static final int SSE_STATUS_STOP_CODE = 4;
}
