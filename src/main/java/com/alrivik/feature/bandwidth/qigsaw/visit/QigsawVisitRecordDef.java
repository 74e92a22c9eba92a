/*
 * Holds the table and column names for bundle_visit, which QigsawVisitRecordDao uses for every
 * query, insert, update and delete.
 */
package com.alrivik.feature.bandwidth.qigsaw.visit;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QigsawVisitRecordDef {
    public static final String TABLE_NAME = "bundle_visit";
    public static final String ID = "id";
    public static final String PAGE_URL = "page_url";
    public static final String BUNDLE_NAME = "bundle_name";
    public static final String VISIT_TIME = "visit_time";

    static {
        ReportUtil.addClassCallTime(30176165);
    }
}
