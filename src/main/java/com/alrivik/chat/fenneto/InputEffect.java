/*
 * Names one string key for input-bar visibility changes and exposes a single eagerly built
 * instance whose private constructor prevents others.
 */
package com.alrivik.chat.fenneto;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class InputEffect {
    @NotNull
    public static final String ON_INPUT_BAR_VISIBLE_CHANGE = "on_input_bar_visible_change";
    @NotNull
    public static final InputEffect INSTANCE;

    private InputEffect() {
    }

    static {
        ReportUtil.addClassCallTime(1434975433);
        InputEffect instance = new InputEffect();
        INSTANCE = instance;
    }
}
