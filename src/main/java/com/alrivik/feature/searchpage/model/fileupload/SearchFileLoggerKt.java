package com.alrivik.feature.searchpage.model.fileupload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchFileLoggerKt {
    /**
     * This tag reads SearchFileULog rather than the class name.
     */
    @NotNull
    static final String TAG = "SearchFileULog";

    static {
        ReportUtil.addClassCallTime(470675937);
    }
}
