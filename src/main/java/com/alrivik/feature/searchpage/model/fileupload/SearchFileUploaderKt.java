/*
 * Holds upload constants: a private log tag, a private size limit and the public source name for
 * cloud drive files.
 */
package com.alrivik.feature.searchpage.model.fileupload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchFileUploaderKt {
    @NotNull
    private static final String TAG = "SearchFileUploader";
    /**
     * 1048576 equals 1024 × 1024.
     */
    private static final int MAX_FILE_SIZE = 1048576;
    @NotNull
    public static final String FILE_FROM_CLOUD = "cloud_drive";

    static {
        ReportUtil.addClassCallTime(589351456);
    }
}
