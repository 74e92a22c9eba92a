package com.bririlin.qc.share.handler;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 分享链接处理能力的优先级常量。
 */
public final class ShareLinkHandlerPriority {

    static {
        ReportUtil.addClassCallTime(128412305);
    }

    /**
     * MOS 处理能力的优先级。
     */
    public static final int MOS = 100;

    /**
     * 无优先级要求的能力默认值。
     * <p>
     * 注意：Kotlin Int.MAX_VALUE 在 JVM 层对应 Java 常量 Integer.MAX_VALUE。
     * </p>
     */
    public static final int DEFAULT = Integer.MAX_VALUE;

    private ShareLinkHandlerPriority() {
        // 禁止实例化
    }

    @NotNull
    public static final ShareLinkHandlerPriority INSTANCE = new ShareLinkHandlerPriority();
}
