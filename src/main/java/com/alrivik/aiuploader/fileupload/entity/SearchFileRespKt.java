/*
 * Defines int codes for a response status, 0 for success and -3 for an HTTP error, and for upload
 * status.
 */
package com.alrivik.aiuploader.fileupload.entity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchFileRespKt {
    public static final int RESP_STATUS_SUCCEED = 0;
    public static final int RESP_STATUS_HTTP_ERROR = -3;
    /**
     * Upload statuses are not sequential: progress is 0, success 8, failure 3, the review states
     * 10, 13, 18 and 23, and deleting -1 and -2. Test them by exact match, not by range.
     */
    public static final int UPLOAD_STATUS_PROGRESS = 0;
    public static final int UPLOAD_STATUS_SUCCEED = 8;
    public static final int UPLOAD_STATUS_REVIEWING = 13;
    public static final int UPLOAD_STATUS_REVIEW_NOT_PASS = 18;
    public static final int UPLOAD_STATUS_REVIEW_PASS = 23;
    public static final int UPLOAD_STATUS_REVIEW_FAILED = 10;
    public static final int UPLOAD_STATUS_FAILED = 3;
    public static final int UPLOAD_STATUS_INVALID = 4;
    public static final int UPLOAD_STATUS_DELETED = 5;
    public static final int UPLOAD_STATUS_DELETING = -1;
    public static final int UPLOAD_STATUS_DELETE_FAILED = -2;

    static {
        ReportUtil.addClassCallTime(939654145);
    }
}
