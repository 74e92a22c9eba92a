/*
 * Defines the string names of four global events, one for a loginless refresh and three for the
 * study video's progress, playback state and speed panel; the static block records class
 * initialization through ReportUtil.addClassCallTime.
 */
package com.alrivik.feature.webwindow.injection.jssdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SKJsApiGlobalEvent {

    public static final String EVT_GLOBAL_SK_LOGINLESS_REFRESH = "EVT_GLOBAL_sk_loginless_refresh";

    /**
     * 播放进度变化
     */
    public static final String QKEVT_StudyVideo_ProgressChanged = "QKEVT_StudyVideo_ProgressChanged";

    /**
     * 视频播放状态变化
     */
    public static final String QKEVT_StudyVideo_PlaybackStateChanged = "QKEVT_StudyVideo_PlaybackStateChanged";

    /**
     *  倍速面板状态切换
     */
    public static final String QKEVT_STUDY_VIDEO_PLAY_RATE_PANEL_STATE_CHANGED = "QKEVT_StudyVideo_PlayRatePanelStateChanged";

    static {
        ReportUtil.addClassCallTime(1098976212);
    }
}
