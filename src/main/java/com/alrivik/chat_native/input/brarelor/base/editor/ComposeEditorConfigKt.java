package com.alrivik.chat_native.input.brarelor.base.editor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Business IDs tell editor callers apart. Outside-touch modes are the ints 0 to 2, so a new mode
 * needs an unused value.
 */
public final class ComposeEditorConfigKt {

    // ===== Business identifiers =====

    @NotNull
    public static final String BIZ_ID_CHAT = "chat";

    @NotNull
    public static final String BIZ_ID_SEARCH = "search";

    @NotNull
    public static final String BIZ_ID_DRS = "drs";

    // ===== Outside touch action modes =====

    /**
     * Outside touch is allowed to penetrate to underlying views.
     * */
    public static final int OUTSIDE_TOUCH_ACTION_PENETRATE = 0;

    /**
     * Outside touch hides the keyboard.
     * */
    public static final int OUTSIDE_TOUCH_ACTION_HIDE_KEYBOARD = 1;

    /**
     * Outside touch closes the compose editor.
     * */
    public static final int OUTSIDE_TOUCH_ACTION_CLOSE = 2;

    static {
        ReportUtil.addClassCallTime(148047287);
    }
}
