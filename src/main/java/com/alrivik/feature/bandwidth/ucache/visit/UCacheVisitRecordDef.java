/*
 * String constants naming a visit-record table and its four columns: id, page URL, bundle name and
 * visit time.
 */
package com.alrivik.feature.bandwidth.ucache.visit;

public class UCacheVisitRecordDef {
    /**
     * 数据表名称
     */
    public static final String TABLE_NAME = "ucache_visit";

    public static final String ID = "id";
    public static final String PAGE_URL = "page_url";
    public static final String BUNDLE_NAME = "bundle_name";
    public static final String VISIT_TIME = "visit_time";
}
