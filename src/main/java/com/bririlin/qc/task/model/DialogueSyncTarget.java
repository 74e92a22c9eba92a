/*
 * Defines the three dialogue sync target names, chat, group and session, as lowercase string
 * constants; the private constructor leaves INSTANCE as the only object.
 */
package com.bririlin.qc.task.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 会话同步目标类型常量
 */
public final class DialogueSyncTarget {

    static {
        ReportUtil.addClassCallTime(1063469712);
    }

    /** 单聊会话 */
    @NotNull
    public static final String CHAT = "chat";

    /** 群聊会话 */
    @NotNull
    public static final String GROUP = "group";

    /** 分组 */
    @NotNull
    public static final String SESSION = "session";

    private DialogueSyncTarget() {
    }

    @NotNull
    public static final DialogueSyncTarget INSTANCE = new DialogueSyncTarget();
}
