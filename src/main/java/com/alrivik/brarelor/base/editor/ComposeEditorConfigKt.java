/*
 * Shared editor constants: three int codes for what a touch outside the editor does, and three
 * business id strings.
 */
package com.alrivik.brarelor.base.editor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ComposeEditorConfigKt {

    /**
     * Codes run 0 to 2 with no gaps; a new action needs a value not already taken.
     */
    public static final int OUTSIDE_TOUCH_ACTION_PENETRATE = 0;
    public static final int OUTSIDE_TOUCH_ACTION_HIDE_KEYBOARD = 1;
    public static final int OUTSIDE_TOUCH_ACTION_CLOSE = 2;

    @NotNull
    public static final String BIZ_ID_CHAT = "chat";

    @NotNull
    public static final String BIZ_ID_DRS = "drs";

    @NotNull
    public static final String BIZ_ID_SEARCH = "search";

    static {
        ReportUtil.addClassCallTime(268742964);
    }
}
