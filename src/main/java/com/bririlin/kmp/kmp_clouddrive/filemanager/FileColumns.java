/*
 * Keeps the name of the file_information table and the names of its columns as compile-time string
 * constants, so the code that builds queries can share one spelling of each name. The class cannot
 * be instantiated from outside, and its single INSTANCE is created in the static initializer. Most
 * constants hold the same text as their own name, so check the value before writing a column name
 * by hand.
 */
package com.bririlin.kmp.kmp_clouddrive.filemanager;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class FileColumns {
    @NotNull
    public static final FileColumns INSTANCE;

    @NotNull
    public static final String TABLE_NAME = "file_information";

    @NotNull
    public static final String FILE_NAME = "FILE_NAME";

    @NotNull
    public static final String FILE_PATH = "FILE_PATH";

    @NotNull
    public static final String FILE_PATH_MD5 = "FILE_PATH_MD5";

    @NotNull
    public static final String FILE_TYPE = "FILE_TYPE";

    /**
     * The Java name is FILE_SIZE, but the column name it holds is "SIZE". Queries must use the
     * constant, not the field name.
     */
    @NotNull
    public static final String FILE_SIZE = "SIZE";

    @NotNull
    public static final String FILE_ID = "FILE_ID";

    @NotNull
    public static final String FILE_ID_MD5 = "FILE_ID_MD5";

    @NotNull
    public static final String I_CLOUD = "I_CLOUD";

    @NotNull
    public static final String FILE_SHA = "FILE_SHA";

    @NotNull
    public static final String I_CLOUD_EXIST = "I_CLOUD_EXIST";

    @NotNull
    public static final String I_SDCARD = "I_SDCARD";

    @NotNull
    public static final String I_NEW = "I_NEW";

    /**
     * The singular constant name holds the plural column name "I_FIDS".
     */
    @NotNull
    public static final String I_FID = "I_FIDS";

    @NotNull
    public static final String PARENT_PATH = "PARENT_PATH";

    @NotNull
    public static final String SUB_FILE_TYPE = "SUB_FILE_TYPE";

    @NotNull
    public static final String ACCESS_TIME = "ACCESS_TIME";

    @NotNull
    public static final String MODIFIED_TIME = "MODIFIED_TIME";

    @NotNull
    public static final String PARENT_TYPE = "PARENT_TYPE";

    @NotNull
    public static final String PARENT_SUB_TYPE = "PARENT_SUB_TYPE";

    @NotNull
    public static final String FILE_LBS_LAT = "FILE_LBS_LAT";

    @NotNull
    public static final String FILE_LBS_LON = "FILE_LBS_LON";

    @NotNull
    public static final String FILE_LBS_CITY = "FILE_LBS_CITY";

    @NotNull
    public static final String FILE_DURATION = "FILE_DURATION";

    @NotNull
    public static final String ALBUM_ID = "ALBUM_ID";

    @NotNull
    public static final String FILE_SHOT_TIME = "FILE_SHOT_TIME";

    @NotNull
    public static final String SOURCE = "SOURCE";

    @NotNull
    public static final String NAME_SPACE = "NAME_SPACE";

    static {
        // The ReportUtil call runs first, and INSTANCE is assigned after it. Code that reads
        // INSTANCE during this call would still see null.
        ReportUtil.addClassCallTime(735065499);
        INSTANCE = new FileColumns();
    }

    /**
     * Because the constructor is private, the object created in the static block is the only
     * instance.
     */
    private FileColumns() {
    }
}
