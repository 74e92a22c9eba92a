/*
 * Integer error codes for the smart summary flow, numbered from 10000 and carried by
 * SmartSummaryThrowable; 10007 is not defined.
 */
package com.alrivik.feature.webwindow.toolbox.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * A plain constant holder; codes are compared by value, so a new code must not reuse an existing
 * number.
 */
public class SmartSummaryErrorCode {

    /**
     * 未知异常
     */
    public static final int UNKNOWN = 10000;
    /**
     * 网址不支持
     */
    public static final int HIT_BLACKLIST = 10001;
    /**
     * 用户点击取消
     */
    public static final int CLICK_CANCEL = 10002;
    /**
     * 审核接口异常
     */
    public static final int AUDIT_ERROR = 10003;
    /**
     * 不合规
     */
    public static final int NOT_COMPLIANT = 10004;
    /**
     * 主xpath问题/失败
     */
    public static final int MAIN_DCO_OBTAIN_FAILURE = 10005;
    /**
     * 主xpath过大
     */
    public static final int MAIN_DCO_SIZE_BEYOND = 10006;
    /**
     * 错误页站点无文档流
     */
    public static final int ERROR_PAGE = 10008;
    /**
     * 审核接口用户取消
     */
    public static final int AUDIT_CANCEL = 10009;

    public static final int NET_ERROR = 10010;

    static {
        ReportUtil.addClassCallTime(1120927931);
    }
}
