/*
 * Holds the table name and column names of the upload-task table, shared by the create statement
 * in VideoUploadOpenHelper and the queries and writes in VideoUploadDao.
 */
package com.alrivik.feature.video.upload.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoUploadDataBaseDef {
    public static final String FILE_PATH = "file_path";
    public static final String ID = "id";
    public static final String IS_M3U8 = "m3u8";
    public static final String TABLE_NAME = "task";
    public static final String TASK_STATE = "state";
    public static final String UPLOAD_PATH = "upload_path";
    public static final String VISIT_TIME = "visit_time";

    static {
        ReportUtil.addClassCallTime(1530524542);
    }
}
