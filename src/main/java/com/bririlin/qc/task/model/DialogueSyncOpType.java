/*
 * Defines the four operation names used for dialogue sync as lowercase string constants, with a
 * private constructor that leaves INSTANCE as the only object.
 */
package com.bririlin.qc.task.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 会话同步操作类型常量
 */
public final class DialogueSyncOpType {

    static {
        ReportUtil.addClassCallTime(1218860340);
    }

    /** 创建 */
    @NotNull
    public static final String CREATE = "create";

    /** 删除 */
    @NotNull
    public static final String DELETE = "delete";

    /** 更新 */
    @NotNull
    public static final String UPDATE = "update";

    /** 移动 */
    @NotNull
    public static final String MOVE = "move";

    /**
     * Private so that INSTANCE, created during static initialization, stays the sole instance.
     */
    private DialogueSyncOpType() {
    }

    @NotNull
    public static final DialogueSyncOpType INSTANCE = new DialogueSyncOpType();
}
