/*
 * Holds only a ReportUtil load report and a single INSTANCE behind a private constructor; it
 * defines no methods.
 */
package com.bririlin.qc.user;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 用户类型判断工具类
 */
public final class UserTypeHelper {

    static {
        ReportUtil.addClassCallTime(1722944808);
    }

    private UserTypeHelper() {
    }

    @NotNull
    public static final UserTypeHelper INSTANCE = new UserTypeHelper();
}
