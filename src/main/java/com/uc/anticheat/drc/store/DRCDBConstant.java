/*
 * Holds the table and column names for the record store, and numeric codes for why a record is
 * deleted.
 */
package com.uc.anticheat.drc.store;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface DRCDBConstant {

    class RECORD {

        public static final String RECORD_TABLE_NAME = "drc_record";
        public static final String RECORD_ID = "RECORD_ID";
        public static final String FILE_PATH = "FILE_PATH";
        public static final String FILE_NAME = "FILE_NAME";
        /**
         * The Java name differs from the stored column name: FILE_SIZE maps to the SIZE column.
         */
        public static final String FILE_SIZE = "SIZE";
        public static final String REPORT_TYPE = "REPORT_TYPE";

        public static final String CREATE_TIME = "CREATE_TIME";
        public static final String REPORT_TIME = "REPORT_TIME";

        public static final String DB_TIME = "DB_TIME";
        public static final String I_ENC = "I_ENC";
        public static final String I_DEFLATE = "I_DEFLATE";
        public static final String I_SUCCESS = "I_SUCCESS";

        static {
            ReportUtil.addClassCallTime(2083323040);
        }
    }

    /**
     * Reason codes for removing a record, numbered 0 to 3; FILE_NOT_EXIST takes 0 although it is
     * declared after the others.
     */
    class DeleteCode {
        public static final int FILE_CONTENT_NULL = 1;
        public static final int UPLOAD_RETRY_SUCCESS = 2;
        public static final int FILE_NOT_EXIST = 0;
        public static final int OVERFLOW_DELETE = 3;

        static {
            ReportUtil.addClassCallTime(977334822);
        }
    }

}
