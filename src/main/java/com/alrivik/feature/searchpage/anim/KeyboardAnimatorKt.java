/*
 * Holds the keyboard animator's log tag and records class loading with the code-tracking utility.
 */
package com.alrivik.feature.searchpage.anim;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class KeyboardAnimatorKt {

    @NotNull
    private static final String KEYBOARD_ANIMATOR_TAG = "KeyboardAnimator";

    static {
        ReportUtil.addClassCallTime(1980770745);
    }
}
