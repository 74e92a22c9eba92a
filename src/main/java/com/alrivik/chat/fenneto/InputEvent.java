/*
 * Collects three string keys for input actions (sending, hiding the extra bottom panel, asking for
 * bottom insets) and exposes one eagerly created instance.
 */
package com.alrivik.chat.fenneto;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class InputEvent {
    @NotNull
    public static final String SEND = "send";
    @NotNull
    public static final String HIDE_INPUT_BAR_BOTTOM_MORE = "hide_input_bar_bottom_more";
    @NotNull
    public static final String GET_BOTTOM_INSETS = "get_bottom_insets";
    /**
     * Set only in the static block below; the private constructor means no second instance exists.
     */
    @NotNull
    public static final InputEvent INSTANCE;

    private InputEvent() {
    }

    static {
        ReportUtil.addClassCallTime(822986690);
        InputEvent instance = new InputEvent();
        INSTANCE = instance;
    }
}
