/*
 * Keeps a private log tag string, with a single ReportUtil.addClassCallTime call when the class
 * initializes.
 */
package com.alrivik.chat_native.input.brarelor.component.input;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class InputBarAbilityKt {

    @NotNull
    private static final String TAG = "InputBarAbility";

    static {
        ReportUtil.addClassCallTime(1815743209);
    }

}
