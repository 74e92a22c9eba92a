package com.aliyun.tongyi.network;

import com.aliyun.tongyi.Constants;

/**
 * API addresses: those of the event reporting that the start uses, on the core business host; the
 * others are Constants' (the fuller list of the same addresses).
 */
public class URLConst extends Constants {
    // 事件上报
    public static final String API_EVENT_TRACK = NetworkConst.BASE_MOBILE_URL_V2 + "/event/track";
    // onelog 事件埋点
    public static final String API_EVENT_ONELOG = NetworkConst.BASE_MOBILE_URL_V2 + "/event/onelog";
}
