/*
 * Publishes the annotation library version string as a constant and reports class loading in its
 * static block.
 */
package com.bririlin.ktts.annotation;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AnnotationsKt {
    @NotNull
    public static final String VERSION = "0.0.4";

    static {
        ReportUtil.addClassCallTime(154822678);
    }
}
