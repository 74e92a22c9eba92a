/*
 * Holds the string result codes for utoken responses, which callers compare against a returned
 * code. Only OK, SHARE_PLAN_INVALID, SHARE_PLAN_UNAUTHORIZED and NOT_IN_WHITELIST also appear,
 * with the same strings, among the creation codes, so the remaining three have no creation
 * counterpart.
 */
package com.bririlin.kmp.base.utoken;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class UTokenResponseCode {
    /**
     *  返回结果码
     */
    @NotNull
    public static final String OK = "OK";

    @NotNull
    public static final String INVALID_UTOKEN = "INVALID_UTOKEN";

    @NotNull
    public static final String SELF_UTOKEN = "SELF_UTOKEN";

    @NotNull
    public static final String SENSE_UTOKEN_EXPIRED = "SENSE_UTOKEN_EXPIRED";

    @NotNull
    public static final String SHARE_PLAN_INVALID = "SHARE_PLAN_INVALID";

    @NotNull
    public static final String SHARE_PLAN_UNAUTHORIZED = "SHARE_PLAN_UNAUTHORATIZED";

    @NotNull
    public static final String NOT_IN_WHITELIST = "NOT_IN_WHITELIST";

    @NotNull
    public static final UTokenResponseCode INSTANCE;

    private UTokenResponseCode() {
    }

    static {
        ReportUtil.addClassCallTime(478904839);
        INSTANCE = new UTokenResponseCode();
    }
}
