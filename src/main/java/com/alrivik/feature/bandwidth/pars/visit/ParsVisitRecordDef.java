/*
 * Holds the table and column names for the pars_visit table as string constants, the same four
 * column names QigsawVisitRecordDef uses for its own table.
 */
package com.alrivik.feature.bandwidth.pars.visit;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParsVisitRecordDef {
    public static final String TABLE_NAME = "pars_visit";
    public static final String ID = "id";
    public static final String PAGE_URL = "page_url";
    public static final String BUNDLE_NAME = "bundle_name";
    public static final String VISIT_TIME = "visit_time";

    static {
        ReportUtil.addClassCallTime(692681709);
    }
}
