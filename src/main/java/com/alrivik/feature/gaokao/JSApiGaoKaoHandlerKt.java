/*
 * Holds the JavaScript API name for showing the PDF export dialog, and reports class loading
 * through ReportUtil.
 */
package com.alrivik.feature.gaokao;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class JSApiGaoKaoHandlerKt {
    @NotNull
    public static final String JS_API_SHOW_PDF_EXPORT_DIALOG = "gaokao.showPDFExportDialog";

    static {
        ReportUtil.addClassCallTime(261383500);
    }
}
