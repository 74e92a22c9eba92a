/*
 * Holds only a private log tag and passes a fixed id to ReportUtil.addClassCallTime at class
 * initialization.
 */
package com.alrivik.feature.searchpage.model.fileupload.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class UploadFileTaskDispatcherKt {
    @NotNull
    private static final String TAG = "UploadTaskDispatcher";

    static {
        ReportUtil.addClassCallTime(598602498);
    }
}
