/*
 * Names the table and its columns, used both by the DAO queries and by the helper's CREATE TABLE
 * statement.
 */
package com.alrivik.feature.clouddrive.sniffer.tools;

public class SnifferMyToolsTableDef {

    public static final String TABLE_NAME = "sniffer_recent_tools_use";
    public static final String ID = "id";
    public static final String TOOL_ID = "tool_id";
    public static final String LAST_USE_TIME = "last_use_time";

}
