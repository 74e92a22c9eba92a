/*
 * Shared integer codes, format names, charsets and limits for the decompress feature.
 */
package com.alrivik.feature.compress.external;

import java.nio.charset.Charset;

public class DecompressConstants {
    public static final int INVALID_VALUE = -1;

    /**
     * Starts at INVALID_VALUE, -1, meaning no download task is referred to.
     */
    public static final int DEFAULT_REFER_DOWNLOAD_TASK_ID = INVALID_VALUE;

    /**
     * Codes 1 to 9 are each the previous constant plus one, so inserting a code in the chain
     * shifts every later value; SECURE_ERROR restarts at 16, giving 17 and 18 for the last two,
     * and 10 to 15 are not used here.
     */
    public static final int EXCEPTION_NEED_PASSWORD = 1;
    public static final int EXCEPTION_WRONG_PASSWORD = EXCEPTION_NEED_PASSWORD + 1;
    public static final int EXCEPTION_NO_ENOUGH_SPACE = EXCEPTION_WRONG_PASSWORD + 1;
    public static final int EXCEPTION_FILE_NOT_EXSIT = EXCEPTION_NO_ENOUGH_SPACE + 1;
    public static final int EXCEPTION_FILE_MISTAKE = EXCEPTION_FILE_NOT_EXSIT + 1;
    public static final int EXCEPTION_ONE_TASK_IS_RUNNING = EXCEPTION_FILE_MISTAKE + 1;
    public static final int EXCEPTION_UNKNOWN = EXCEPTION_ONE_TASK_IS_RUNNING + 1;
    public static final int EXCEPTION_IO_ERROR = EXCEPTION_UNKNOWN + 1;
    public static final int EXCEPTION_CANCEL_BY_USER = EXCEPTION_IO_ERROR + 1;
    public static final int EXCEPTION_SECURE_ERROR = 16;
    public static final int EXCEPTION_NOT_SUPPORT = EXCEPTION_SECURE_ERROR + 1;
    public static final int EXCEPTION_CREATE_FAILED = EXCEPTION_NOT_SUPPORT + 1;

    public static final int STATE_IS_DECOMPRESSING = 1;
    public static final int STATE_HAS_COMPLETED = STATE_IS_DECOMPRESSING + 1;

    public static final String FORMAT_RAR = "RAR";
    public static final String FORMAT_ZIP = "ZIP";

    /**
     * Charset.forName runs during class initialisation; if the JVM lacks one of these charsets it
     * throws there and the class fails to load.
     */
    public static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");
    public static final Charset CHARSET_GBK = Charset.forName("GBK");
    public static final Charset CHARSET_ISO8859 = Charset.forName("ISO8859-1");

    public static final int DECOMPRESS_FROM_DOWNLOAD = 1;
    public static final int DECOMPRESS_FROM_FILE_MANAGER = DECOMPRESS_FROM_DOWNLOAD + 1;
    public static final int DECOMPRESS_FROM_SDCARD_MANAGER = DECOMPRESS_FROM_FILE_MANAGER + 1;

    public static final String INTENT_EXTRA_KEY_DECOMPRESS_STATUS = "DECOMPRESS_STATUS";

    /**
     * Equals the last step in DecompressTask's progress list, the highest value a task reports.
     */
    public static final int DECOMPRESS_PROGRESS_MAX_VALUE = 100;
}
