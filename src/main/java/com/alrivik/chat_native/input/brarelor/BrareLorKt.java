/*
 * Holds a private log tag string; its static block calls ReportUtil once on class initialization.
 */
package com.alrivik.chat_native.input.brarelor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class BrareLorKt {

    @NotNull
    private static final String TAG = "BrareLor";

    static {
        ReportUtil.addClassCallTime(1756459509);
    }

}
