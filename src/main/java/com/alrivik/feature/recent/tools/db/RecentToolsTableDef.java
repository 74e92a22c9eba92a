/*
 * Names of the table and its seven columns, shared by the helper's CREATE TABLE statement and by
 * the DAO's queries and content values.
 */
package com.alrivik.feature.recent.tools.db;

public class RecentToolsTableDef {
    public static final String TABLE_NAME = "tools_use";

    //column
    public static final String ID = "id";
    public static final String TOOL_ID = "tool_id";
    public static final String USE_COUNT = "use_count";
    public static final String FIRST_USE_TIME = "first_use_time";
    public static final String LAST_USE_TIME = "last_use_time";
    public static final String PIN_STATE = "pin_state";
    public static final String PIN_TIME = "pin_time";
}
