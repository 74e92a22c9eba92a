/*
 * Holds the table and column names that WebsiteSqliteHelper uses to build the website_visit table;
 * the per-day table's names are not taken from here.
 */
package com.alrivik.feature.recent.website.db;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebsiteTableDef {
    //表名
    public static final String TABLE_NAME = "website_visit";

    //表字段
    public static final String ID = "id";
    public static final String HOST = "host";
    public static final String VISIT_COUNT = "visit_count";
    public static final String FIRST_VISIT_TIME = "first_visit_time";
    /**
     * FIRST_VISIT_TIME, LAST_VISIT_TIME and VISIT_COUNT are created as INTEGER columns defaulting
     * to 0.
     */
    public static final String LAST_VISIT_TIME = "last_visit_time";
    public static final String LAST_VISIT_URL = "last_visit_url";
    public static final String LAST_VISIT_TITLE = "last_visit_title";

    static {
        ReportUtil.addClassCallTime(2070518415);
    }

}
