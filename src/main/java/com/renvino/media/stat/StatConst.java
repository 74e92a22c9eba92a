/*
 * Holds the string keys and fixed values that the stat helpers put into statistic maps, plus three
 * int codes for process-start stages. Maps are keyed by these strings, so changing a value changes
 * what the sink receives from every caller. llvo_stat_feature acts as the event's kind: the
 * helpers set it to the transcoder value, the elder-album scene or the process feature.
 */
package com.renvino.media.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StatConst {

    /**
     * Sent under KEY_STAT_PLATFORM by LLVOStatHelper.getDeviceInfoStatMap for every event that map
     * enriches.
     */
    public static final String VALUE_STAT_ANDROID = "android";

    public static final String VALUE_STAT_TRANSCODER = "transcoder";

    /**
     * The device keys below and the two app keys are merged with putAll into maps arriving from
     * the media service, so any entry a caller set under the same key is overwritten.
     */
    public static final String KEY_STAT_MOBILE_BRAND = "mobile_brand";

    public static final String KEY_STAT_MOBILE_SYSTEM_VERSION = "mobile_system_version";

    public static final String KEY_STAT_PLATFORM = "platform";

    public static final String KEY_STAT_MOBILE_MODEL = "mobile_model";

    public static final String KEY_STAT_APP_NAME = "app_name";

    public static final String KEY_STAT_APP_VERSION = "app_version";

    public static final String KEY_STAT_BUSINESS_FEATURE = "business_feature";

    public static final String KEY_KSTAT_FEATURE = "kstat_feature";

    public static final String KEY_KSTAT_FEATURE_UC_CLOUDDRIVE = "kstat_uc_clouddrive";

    /**
     * Set by every helper in this package, to VALUE_STAT_TRANSCODER, SCENE_LLVO_ELDER_ALBUM or
     * FEATURE_PROC.
     */
    public static final String KEY_LLVO_STAT_FEATURE = "llvo_stat_feature";

    public static final String KEY_STAT_VIDEO_CODEC_MIMETYPE = "video_codec_mimetype";
    public static final String KEY_STAT_AUDIO_CODEC_MIMETYPE = "audio_codec_mimetype";
    public static final String KEY_STAT_VIDEO_CODEC_WIDTH = "video_codec_width";
    public static final String KEY_STAT_VIDEO_CODEC_HEIGHT = "video_codec_height";

    public static final String KEY_KSTAT_TRANSCODE_COST = "kstat_transcoder_cost";
    public static final String KEY_KSTAT_TRANSCODER_TRACE_CODE = "kstat_transcoder_trace_code";

    /**
     * Carried by every KaleidoStatHelper event, as "1" or "0".
     */
    public static final String KEY_KSTAT_OLD_TRANSCODE = "kstat_old_transcode";

    public static final String KEY_KSTAT_TRANSCODER_TRACE_PROGRESS = "kstat_transcoder_trace_progress";

    public static final String KEY_STAT_MODULE_FEATURE = "module_feature";

    public static final String KEY_LLVO_COMPLEX_SCENE = "llvo_complex_scene";
    public static final String KEY_LLVO_COMPLEX_PROGRESS = "llvo_complex_progress";
    public static final String KEY_LLVO_COMPLEX_COMPOSITION_ERROR = "llvo_complex_composition_error";
    public static final String KEY_LLVO_COMPLEX_COST = "llvo_complex_cost";

    public static final String SCENE_LLVO_ELDER_ALBUM = "llvo_elder_album";

    public static final String FEATURE_PROC = "process";

    public static final String KEY_START_PROC_STAGE = "start_proc_stage";

    /**
     * These codes pair with KEY_START_PROC_STAGE. statStartProcessStage writes any stage as its
     * decimal string, so they would be sent as "1", "2" and "3".
     */
    public static final int START_PROC_START = 1;
    public static final int START_PROC_SUCCESS = 2;
    public static final int START_PROC_ERROR = 3;

    static {
        ReportUtil.addClassCallTime(783356249);
    }

}
