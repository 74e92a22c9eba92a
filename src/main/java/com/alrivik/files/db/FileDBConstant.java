/*
 * Names the file_information table and the columns of each stored file record, covering identity
 * and path, size, offset and times, hash, location, status flags, sub-type, live data, namespace
 * and source.
 */
package com.alrivik.files.db;

public class FileDBConstant {

    public static final String TABLE_NAME = "file_information";

    public static final String FILE_ID = "FILE_ID";

    public static final String FILE_NAME = "FILE_NAME";

    public static final String FILE_TYPE = "FILE_TYPE";

    public static final String FILE_PATH_MD5 = "FILE_PATH_MD5";

    public static final String PARENT_PATH = "PARENT_PATH";

    public static final String FILE_PATH = "FILE_PATH";

    /**
     * This constant's name differs from its column "SIZE"; every other constant here has the same
     * name as its column.
     */
    public static final String FILE_SIZE = "SIZE";

    public static final String OFFSET = "OFFSET";

    public static final String MODIFIED_TIME = "MODIFIED_TIME";

    public static final String ACCESS_TIME = "ACCESS_TIME";

    public static final String FILE_SHOT_TIME = "FILE_SHOT_TIME";

    public static final String FILE_SHA = "FILE_SHA";

    public static final String FILE_LBS_CITY = "FILE_LBS_CITY";

    public static final String FILE_LBS_LAT = "FILE_LBS_LAT";

    public static final String FILE_LBS_LON = "FILE_LBS_LON";

    public static final String I_SDCARD = "I_SDCARD";

    public static final String I_NEW = "I_NEW";

    public static final String I_CLOUD = "I_CLOUD";

    public static final String I_CLOUD_EXIST = "I_CLOUD_EXIST";

    public static final String SUB_FILE_TYPE = "SUB_FILE_TYPE";

    public static final String LIVE_STATE = "LIVE_STATE";

    public static final String LIVE_VIDEO_PATH = "LIVE_VIDEO_PATH";

    public static final String NAME_SPACE = "NAME_SPACE";

    public static final String SOURCE = "SOURCE";
}
