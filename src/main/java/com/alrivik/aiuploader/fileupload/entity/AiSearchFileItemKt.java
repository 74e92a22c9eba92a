/*
 * Defines three groups of constants: string error codes, where "0" means OK, "1" canceled, and the
 * rest are negative; int file statuses 0 to 3; and int task statuses 0 to 5, from INIT to
 * CANCELED.
 */
package com.alrivik.aiuploader.fileupload.entity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiSearchFileItemKt {
    @NotNull
    public static final String ERR_CODE_OK = "0";
    @NotNull
    public static final String ERR_CANCELED = "1";
    /**
     * ERR codes are Strings, so compare them with equals rather than ==.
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
    @NotNull
    public static final String ERR_UNKNOWN = "-1";
    /**
     * File statuses are ints kept apart from the string ERR codes, so FILE_STATUS_TOO_LARGE is 1,
     * not "-10002".
     */
    public static final int FILE_STATUS_OK = 0;
    public static final int FILE_STATUS_TOO_LARGE = 1;
    public static final int FILE_STATUS_INVALID_FORMAT = 2;
    public static final int FILE_STATUS_CANT_READ = 3;
    /**
     * Task statuses number INIT 0, READY 1 and PROGRESS 2, and then the end states SUCCEED 3,
     * FAILED 4 and CANCELED 5.
     */
    public static final int TASK_STATUS_INIT = 0;
    public static final int TASK_STATUS_READY = 1;
    public static final int TASK_STATUS_PROGRESS = 2;
    public static final int TASK_STATUS_SUCCEED = 3;
    public static final int TASK_STATUS_FAILED = 4;
    public static final int TASK_STATUS_CANCELED = 5;

    static {
        ReportUtil.addClassCallTime(895200672);
    }
}
