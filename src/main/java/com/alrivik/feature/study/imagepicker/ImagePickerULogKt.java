/*
 * Holds one private log tag string and registers the class with the code-tracking report utility
 * when it loads.
 */
package com.alrivik.feature.study.imagepicker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ImagePickerULogKt {
    @NotNull
    private static final String LOG_TAG = "ImagePickerULog";

    static {
        ReportUtil.addClassCallTime(1115321051);
    }
}
