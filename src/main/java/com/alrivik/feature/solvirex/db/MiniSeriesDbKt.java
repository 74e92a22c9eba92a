/*
 * Names for the mini-series database: the file name, schema version 1, three tables for series,
 * follows and history, and the column names they use. All of them are private, so only code inside
 * this class can refer to them. The static block only reports class loading.
 */
package com.alrivik.feature.solvirex.db;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class MiniSeriesDbKt {
    @NotNull
    private static final String TAG = "MiniSeriesDb";

    @NotNull
    private static final String DB_NAME = "miniseries.db";

    private static final int DB_VERSION = 1;

    @NotNull
    private static final String TABLE_SERIES = "miniseries";

    @NotNull
    private static final String TABLE_FOLLOW = "miniseries_follow";

    @NotNull
    private static final String TABLE_HISTORY = "miniseries_history";

    @NotNull
    private static final String COLUMN_ID = "id";

    @NotNull
    private static final String COLUMN_SERIES_ID = "series_id";

    @NotNull
    private static final String COLUMN_SERIES_NAME = "series_name";

    @NotNull
    private static final String COLUMN_SERIES_STATUS = "series_status";

    @NotNull
    private static final String COLUMN_EPISODE_TOTAL_COUNT = "episode_total_count";

    @NotNull
    private static final String COLUMN_EPISODE_NO = "episode_no";

    @NotNull
    private static final String COLUMN_VCOVER_URL = "vcover_url";

    /**
     * progress and ts are the last two column names; nothing here ties a column to a particular
     * table.
     */
    @NotNull
    private static final String COLUMN_PROGRESS = "progress";

    @NotNull
    private static final String COLUMN_TS = "ts";

    static {
        ReportUtil.addClassCallTime(734775207);
    }
}
