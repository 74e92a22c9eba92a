/*
 * Table and column names of the per-day visit table, kept in one place for the DAO's queries,
 * writes and summary aggregate.
 */
package com.alrivik.feature.recent.website.db;

public class WebsiteDayTableDef {
    public static final String DAY_TABLE_NAME = "website_day_visit";

    /**
     * id
     */
    public static final String ID = "id";
    /**
     * 域名
     */
    public static final String HOST = "host";
    /**
     * 日期
     */
    public static final String DATE = "date";
    /**
     * 这个区间内的访问数量
     */
    public static final String VISIT_COUNT = "visit_count";

}
