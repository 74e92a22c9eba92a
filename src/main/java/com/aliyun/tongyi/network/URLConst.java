package com.aliyun.tongyi.network;

/**
 * API addresses of the event reporting that the start uses, on the core business host.
 */
public class URLConst {
    // 事件上报
    public static final String API_EVENT_TRACK = NetworkConst.BASE_MOBILE_URL_V2 + "/event/track";
    // onelog 事件埋点
    public static final String API_EVENT_ONELOG = NetworkConst.BASE_MOBILE_URL_V2 + "/event/onelog";
}
