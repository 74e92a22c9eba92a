/*
 * Holds the string result codes for creating a utoken, which callers compare against a returned
 * code. Four of them (OK, SHARE_PLAN_INVALID, SHARE_PLAN_UNAUTHORIZED and NOT_IN_WHITELIST) have
 * the same strings as in UTokenResponseCode.
 */
package com.bririlin.kmp.base.utoken;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class UTokenCreateResponseCode {
    /**
     *  返回结果码
     */
    @NotNull
    public static final String OK = "OK";

    @NotNull
    public static final String SHARE_PLAN_INVALID = "SHARE_PLAN_INVALID";

    @NotNull
    public static final String SHARE_PLAN_UNAUTHORIZED = "SHARE_PLAN_UNAUTHORATIZED";

    @NotNull
    public static final String SHARE_TIMES_OVERLIMIT_PLAN = "SHARE_TIMES_OVERLIMIT_PLAN";

    @NotNull
    public static final String SHARE_TIMES_OVERLIMIT = "SHARE_TIMES_OVERLIMIT";

    @NotNull
    public static final String CUSTOM_SENSE_TOKEN_INVALID = "CUSTOM_SENSE_TOKEN_INVALID";

    @NotNull
    public static final String CUSTOM_SENSE_TOKEN_OCCUPIED = "CUSTOM_SENSE_TOKEN_OCCUPIED";

    @NotNull
    public static final String NOT_IN_WHITELIST = "NOT_IN_WHITELIST";

    /**
     * Sole instance, created in the static initializer right after the class-load report call; the
     * private constructor prevents any other.
     */
    @NotNull
    public static final UTokenCreateResponseCode INSTANCE;

    private UTokenCreateResponseCode() {
    }

    static {
        ReportUtil.addClassCallTime(1398078497);
        INSTANCE = new UTokenCreateResponseCode();
    }
}
