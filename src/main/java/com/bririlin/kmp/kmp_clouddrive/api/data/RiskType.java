/*
 * Holds integer risk levels from NONE at 0 up to HIGH at 3, plus LOW_MIDDLE at 4. Because
 * LOW_MIDDLE comes after HIGH, the numbers do not rise with the level, so code must not rank risk
 * by comparing them.
 */
package com.bririlin.kmp.kmp_clouddrive.api.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class RiskType {
    /**
     * 不进行风险处理
     */
    public static final int NONE = 0;
    /**
     * 低风险
     */
    public static final int LOW = 1;
    /**
     * 中风险
     */
    public static final int MIDDLE = 2;
    /**
     * 高风险
     */
    public static final int HIGH = 3;

    /**
     * 低中风险
     */
    public static final int LOW_MIDDLE = 4;

    @NotNull
    public static final RiskType INSTANCE;

    private RiskType() {
    }

    static {
        ReportUtil.addClassCallTime(362584425);
        INSTANCE = new RiskType();
    }
}
