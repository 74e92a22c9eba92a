package com.uc.push.data;

/**
 * Stand-in for the push SDK's message record: the fields that the app reads of a push message
 * (kept in a page's load param as JSON).
 */
public class PushMsg {
    public String msgId;
    public String title;
}
