/*
 * Defines the string codes that name transcoding trace points during video play: a root point, a
 * play-transcoding point, and the start and end of polling for the transcode result.
 */
package com.bririlin.kmp.kmp_clouddrive.video.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class VideoTranscodingTraceCode {
    @NotNull
    public static final VideoTranscodingTraceCode INSTANCE;
    @NotNull
    public static final String VIDEO_PLAY_TRANSCODING = "video_play_transcoding";
    @NotNull
    public static final String VIDEO_PLAY_TRANSCODING_ROOT = "video_transcoding_root";
    @NotNull
    public static final String VIDEO_TRANSCODING_END = "video_polling_get_transcode_end";
    @NotNull
    public static final String VIDEO_TRANSCODING_START = "video_polling_get_transcode_start";

    private VideoTranscodingTraceCode() {
    }

    static {
        ReportUtil.addClassCallTime(132559017);
        INSTANCE = new VideoTranscodingTraceCode();
    }
}
