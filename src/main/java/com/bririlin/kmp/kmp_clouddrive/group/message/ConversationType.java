/*
 * Gives the contiguous integer codes 0 to 3 to conversation kinds. Code 2 is group and code 3 is
 * self. INSTANCE is the only instance, because the constructor is private.
 */
package com.bririlin.kmp.kmp_clouddrive.group.message;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ConversationType {
    @NotNull
    public static final ConversationType INSTANCE;

    public static final int singlePrivate = 0;

    public static final int temporary = 1;

    public static final int group = 2;

    public static final int self = 3;

    static {
        ReportUtil.addClassCallTime(1585631912);
        INSTANCE = new ConversationType();
    }

    private ConversationType() {
    }
}
