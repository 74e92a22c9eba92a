/*
 * Names the table and its fifteen columns. MutualTransferDBController uses these strings to build
 * SQL and read cursors, and query results are keyed by them, so renaming one changes stored data
 * access and map keys alike.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.db;

public class MutualTransferDBConstant {
    public static final String TABLE_NAME = "mutual_transfer_record";

    public static final String RECORD_ID = "record_id";

    public static final String SESSION_ID = "session_id";

    /**
     * The column is named fid, and delete matches rows on it.
     */
    public static final String FILE_ID = "fid";

    public static final String COVER = "cover";

    public static final String IS_LOCAL = "is_local";

    public static final String PATH = "path";

    public static final String FILE_NAME = "file_name";

    public static final String RECORD_TYPE = "record_type";

    public static final String GROUP_ID = "group_id";

    public static final String CREATE_TIME = "create_time";

    public static final String SIZE = "size";

    public static final String FILE_TYPE = "file_type";

    public static final String DURATION = "duration";

    /**
     * Extra and metadata hold JSON text, or an empty string when the record had none.
     */
    public static final String EXTRA = "extra";

    public static final String METADATA = "metadata";
}
