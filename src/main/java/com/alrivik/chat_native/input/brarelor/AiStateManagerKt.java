/*
 * Keeps a private log tag string and calls ReportUtil.addClassCallTime once when the class
 * initializes.
 */
package com.alrivik.chat_native.input.brarelor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiStateManagerKt {

    @NotNull
    private static final String TAG = "AiStateManager";

    static {
        ReportUtil.addClassCallTime(1717944753);
    }

}
