/*
 * Holds one private constant tag string and registers the class with ReportUtil when the class
 * loads.
 */
package com.alrivik.feature.searchpage.mellazo.imagepicker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiImagePickerStatHelperKt {
    @NotNull
    private static final String TAG = "AiImagePickerStatHelper";

    static {
        ReportUtil.addClassCallTime(951074544);
    }
}
