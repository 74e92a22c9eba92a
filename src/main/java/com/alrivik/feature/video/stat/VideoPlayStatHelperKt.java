/*
 * Defines private constants for video play statistics: a log tag, a player info file name, a play
 * event name, and a JSON array string that lists ten stat field keys, each paired with an integer
 * "type". The first five keys get type STAGE_ZERO (0) and the last five get STAGE_ONE (1). A
 * string joined with int constants is a compile-time constant expression, so the whole JSON text
 * is fixed when the class is compiled.
 */
package com.alrivik.feature.video.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 视频统计信息，顶层结构定义
 */
public final class VideoPlayStatHelperKt {
    @NotNull
    private static final String TAG = "VideoPlayStatHelper";
    @NotNull
    private static final String PLAYER_INFO_FILE = "quark-videoplayer-info";

    @NotNull
    private static final String PLAY_EVENT_NAME = "quark_video_play";

    /**
     * 字段类型枚举定义
     */
    private static final int STAGE_ZERO = 0;
    /**
     * The stage values rise from 0 to 3 in steps of one. Changing STAGE_ZERO or STAGE_ONE changes
     * the "type" number written into the JSON for every field that uses it.
     */
    private static final int STAGE_ONE = 1;
    private static final int STAGE_TWO = 2;
    private static final int STAGE_THREE = 3;

    /**
     * 播放统计字段及其类型
     */
    @NotNull
    private static final String PLAY_STAT_FIELDS_JSON =
            "[" +
                    "{" +
                    "\"key\":\"an_title\"," +
                    "\"type\":" + STAGE_ZERO +
                    "}," +
                    "{" +
                    "\"key\":\"a_result\"," +
                    "\"type\":" + STAGE_ZERO +
                    "}," +

                    "{" +
                    "\"key\":\"uc-biz-sm_hid\"," +
                    "\"type\":" + STAGE_ZERO +
                    "}," +

                    "{" +
                    "\"key\":\"uc-biz-sm_pos\"," +
                    "\"type\":" + STAGE_ZERO +
                    "}," +

                    "{" +
                    "\"key\":\"uc-biz-sm_video_id\"," +
                    "\"type\":" + STAGE_ZERO +
                    "}," +

                    "{" +
                    "\"key\":\"an_t3_ed\"," +
                    "\"type\":" + STAGE_ONE +
                    "}," +
                    "{" +
                    "\"key\":\"an_t3\"," +
                    "\"type\":" + STAGE_ONE +
                    "}," +
                    "{" +
                    "\"key\":\"an_play_dur\"," +
                    "\"type\":" + STAGE_ONE +
                    "}," +
                    "{" +
                    "\"key\":\"an_play_t_dur\"," +
                    "\"type\":" + STAGE_ONE +
                    "}," +
                    "{" +
                    "\"key\":\"a_duration\"," +
                    "\"type\":" + STAGE_ONE +
                    "}" +
                    "]";

    static {
        // Runs once when the class is initialized and hands ReportUtil a fixed number for this
        // class; the other classes in this package repeat the pattern with their own numbers.
        ReportUtil.addClassCallTime(1552168120);
    }
}
