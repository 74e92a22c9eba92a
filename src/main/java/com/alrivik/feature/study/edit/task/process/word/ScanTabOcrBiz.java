/*
 * Holds four string keys that name OCR business kinds and a single shared instance; the private
 * constructor leaves that instance as the only one.
 */
package com.alrivik.feature.study.edit.task.process.word;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ScanTabOcrBiz {

    @NotNull
    public static final String BIZ_PDF = "pdf";

    @NotNull
    public static final String BIZ_PDF_ORIGIN = "pdf_origin";

    @NotNull
    public static final String BIZ_WORD = "pictureword";

    @NotNull
    public static final String BIZ_EXCEL = "table";

    static {
        // Registers the class with the ReportUtil tracker when it is first loaded.
        ReportUtil.addClassCallTime(1531832682);
    }

    @NotNull
    public static final ScanTabOcrBiz INSTANCE = new ScanTabOcrBiz();

    private ScanTabOcrBiz() {
    }

}
