/*
 * Shares task status codes and error codes for file uploads: statuses are ints from 0 to 5, and
 * errors are numeric strings.
 */
package com.alrivik.feature.searchpage.model.fileupload.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class UploadFileConstantKt {
    /**
     * Statuses run from 0 to 5 in declaration order: init, ready, progress, succeeded, failed,
     * canceled.
     */
    public static final int TASK_STATUS_INIT = 0;
    public static final int TASK_STATUS_READY = 1;
    public static final int TASK_STATUS_PROGRESS = 2;
    public static final int TASK_STATUS_SUCCEED = 3;
    public static final int TASK_STATUS_FAILED = 4;
    public static final int TASK_STATUS_CANCELED = 5;
    /**
     * Error codes are Strings, so compare them with equals rather than ==; the local error codes
     * run from -10001 to -10006.
     */
    @NotNull
    public static final String ERR_INTERNET = "-10001";
    @NotNull
    public static final String ERR_FILE_TOO_LARGE = "-10002";
    @NotNull
    public static final String ERR_DATA_NOT_MATCH = "-10003";
    @NotNull
    public static final String ERR_NO_DATA = "-10004";
    @NotNull
    public static final String ERR_INVALID_FORMAT = "-10005";
    @NotNull
    public static final String ERR_FILE_CANT_READ = "-10006";
    /**
     * ERR_CANCELED and ERR_CODE_OK are the only codes that are not negative.
     */
    @NotNull
    public static final String ERR_CANCELED = "1";
    @NotNull
    public static final String ERR_CODE_OK = "0";
    @NotNull
    public static final String ERR_UNKNOWN = "-1";

    static {
        ReportUtil.addClassCallTime(1967509638);
    }
}
