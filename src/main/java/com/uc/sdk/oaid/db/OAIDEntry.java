package com.uc.sdk.oaid.db;

import android.provider.BaseColumns;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Table and column names of the OAID database table.
 */
public class OAIDEntry implements BaseColumns {

    /**
     * Implementing BaseColumns also supplies the _ID and _COUNT column names for this table.
     */
    public static final String TABLE_NAME = "table_oaid";
    public static final String COLUMN_NAME_OAID = "oaid";

    static {
        ReportUtil.addClassCallTime(949261595);
    }
}
