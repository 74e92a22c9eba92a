/*
 * Stores a private tag string for logging and calls ReportUtil.addClassCallTime once at class
 * initialization.
 */
package com.alrivik.chat_native.input.brarelor.aitool;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiToolBarComponentKt {

    @NotNull
    private static final String TAG = "AiToolBarComponent";

    static {
        ReportUtil.addClassCallTime(200268774);
    }

}
