/*
 * Holds a private tag string for log output and runs ReportUtil.addClassCallTime once when the
 * class is first initialized.
 */
package com.alrivik.chat_native.input.brarelor.component.file;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiFileBarComponentKt {

    @NotNull
    private static final String TAG = "AiFileBarComponent";

    static {
        ReportUtil.addClassCallTime(1860807242);
    }

}
