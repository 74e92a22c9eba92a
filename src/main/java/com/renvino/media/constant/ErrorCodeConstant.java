/*
 * Integer result codes for video work. Zero means no error, and each failure is a negative value
 * from -1000 downward that tells codec, size, file access, memory, parse and abort failures apart.
 */
package com.renvino.media.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorCodeConstant {
    public static final int VIDEO_NO_ERROR = 0;
    public static final int VIDEO_CODEC_SUPPORT_ERROR = -1000;
    public static final int VIDEO_SIZE_SUPPORT_ERROR = -1001;
    public static final int VIDEO_FILE_ACCESS_ERROR = -1002;
    public static final int VIDEO_MEMORY_LOW_ERROR = -1002;
    public static final int VIDEO_SIZE_PARSE_ERROR = -1003;
    public static final int VIDEO_ABORT_ERROR = -1004;

    static {
        ReportUtil.addClassCallTime(1039306510);
    }
}
