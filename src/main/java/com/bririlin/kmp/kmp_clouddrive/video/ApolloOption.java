/*
 * String keys for player options, held as public constants on a singleton whose private
 * constructor allows only the INSTANCE built in the static block. Each key is a dotted path: the
 * first segment is ro or rw, the second names a scope such as global, instance or metadata, and
 * the rest names the option, as in rw.instance.cache_key. Keys travel as plain strings, so the
 * value is what matters and a constant's name need not match it.
 */
package com.bririlin.kmp.kmp_clouddrive.video;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/***
 * kmp正式apollo管控项
 */
public final class ApolloOption {
    /**
     * A ro.global feature key, distinct from OPTION_SUPPORT_PLAYBACK_SPEED (rw.global) and
     * OPTION_INSTANCE_PLAYBACK_SPEED (rw.instance); the three are separate keys.
     */
    @NotNull
    public static final String FEATURE_PLAY_SPEED_10X = "ro.global.feature.play_speed_10x";
    /**
     * The constant name says apollo but the key names plugin_audio, the audio counterpart of
     * OPTION_FEATURE_PLUGIN_SUBTITLE.
     */
    @NotNull
    public static final String FEATURE_PLUGIN_APOLLO = "ro.global.feature.plugin_audio";
    /**
     * Constants named INSTANCE_ use the same rw.instance prefix as the OPTION_ ones, so the name
     * prefix says nothing about a different scope.
     */
    @NotNull
    public static final String INSTANCE_RW_ADD_AUDIO_TRACK = "rw.instance.add_audio_track";
    @NotNull
    public static final String INSTANCE_SMOOTH_SWITCH_VIDEO = "rw.instance.smooth_switch_video";
    @NotNull
    public static final String INSTANCE_SWITCH_SAME_SOURCE = "rw.instance.switch_same_source";

    /**
     * 添加自定义t3起播事件
     */
    @NotNull
    public static final String OPTION_ADD_CUSTOM_T3_START_EVENT = "rw.instance.add_custom_t3_start_event";

    /**
     * 添加统计信息
     */
    @NotNull
    public static final String OPTION_ADD_STAT = "rw.instance.add_stat";
    @NotNull
    public static final String OPTION_ADD_SUBTITLE = "rw.instance.add_subtitle";
    @NotNull
    public static final String OPTION_APOLLO_STR = "rw.instance.apollo_str";
    /**
     * Audio has its own cache key ending in cache_key_audio, separate from OPTION_CACHE_KEY, which
     * ends in cache_key.
     */
    @NotNull
    public static final String OPTION_AUDIO_CACHE_KEY = "rw.instance.cache_key_audio";

    /**
     * 音轨平滑切换语言优先级
     */
    @NotNull
    public static final String OPTION_AUDIO_TRACK_SMOOTH_SWITCH_LANGUAGE_PRIORITY = "rw.instance.atrack_smooth_switch_language_priority";
    @NotNull
    public static final String OPTION_CACHE_KEY = "rw.instance.cache_key";
    /**
     * One of only two rw.global keys here, with OPTION_SUPPORT_PLAYBACK_SPEED; every other rw key
     * is instance scoped.
     */
    @NotNull
    public static final String OPTION_CAN_RUN_FEATURE_ON_DEVICE = "rw.global.can_run_feature_on_device";

    /**
     * 设置云空间用户类型
     */
    @NotNull
    public static final String OPTION_CLOUD_USER_TYPE = "rw.instance.cloud_user_type";
    @NotNull
    public static final String OPTION_CONFIG_DEST_URL = "rw.instance.config_dest_url";
    /**
     * The ro counterparts of OPTION_SELECT_AUDIO and OPTION_SELECT_SUBTITLE, which use the rw
     * prefix; the select and current keys are different strings.
     */
    @NotNull
    public static final String OPTION_CURRENT_AUDIO = "ro.instance.current_audio";
    @NotNull
    public static final String OPTION_CURRENT_SUBTITLE = "ro.instance.current_subtitle";
    @NotNull
    public static final String OPTION_DISABLE_RENDER_SUBTITLE = "rw.instance.disable_render_subtitle";

    /**
     * 是否打开播放缓冲控制
     */
    @NotNull
    public static final String OPTION_DL_BUFFER_LIMIT_OPEN = "rw.instance.dl_buffer_limit_open";

    /**
     * 播放缓冲最长时间 微秒
     */
    @NotNull
    public static final String OPTION_DL_BUFFER_MAX_TIME_US = "rw.instance.dl_buffer_max_time_us";

    /**
     * 播放缓冲最短时间 微秒
     */
    @NotNull
    public static final String OPTION_DL_BUFFER_MIN_TIME_US = "rw.instance.dl_buffer_min_time_us";

    /**
     * 杜比视界兼容
     */
    @NotNull
    public static final String OPTION_DOLBY_VISION_COMPAT = "ro.global.feature.dolby_vision_compat";

    /**
     * instance 杜比视界Profile配置
     */
    @NotNull
    public static final String OPTION_DOLBY_VISION_PROFILE = "rw.instance.dovi_profile";

    /**
     * 是否为杜比视界
     */
    @NotNull
    public static final String OPTION_ENABLE_DOVI = "rw.instance.enable_dovi";
    /**
     * OPTION_ENABLE_PRECISE_SEEK (enable_precise_seek) and OPTION_PRECISE_SEEK (precise_seek) are
     * two distinct keys and must not be swapped.
     */
    @NotNull
    public static final String OPTION_ENABLE_PLAYER_PRELOAD = "rw.instance.enable_player_preload";
    @NotNull
    public static final String OPTION_ENABLE_PRECISE_SEEK = "rw.instance.enable_precise_seek";
    @NotNull
    public static final String OPTION_ENABLE_REUSE_DLTASK = "rw.instance.enable_reuse_dltask";

    /**
     * 平滑切换
     */
    @NotNull
    public static final String OPTION_ENABLE_TRACK_SMOOTH_SWITCH = "rw.instance.enable_track_smooth_switch";

    /**
     * 额外信息
     */
    @NotNull
    public static final String OPTION_EXT_INFO = "rw.instance.ext_info";
    /**
     * The key spells the segment aem_effect even though the constant name says AME, so use the
     * constant rather than retyping the string.
     */
    @NotNull
    public static final String OPTION_FEATURE_AME_EFFECT = "ro.global.feature.aem_effect";

    /**
     * 是否支持图片字幕native化渲染
     */
    @NotNull
    public static final String OPTION_FEATURE_IMAGE_SUBTITLE_NATIVE_RENDER = "ro.global.feature.image_subtitle_native_render";
    /**
     * These three are ro.global.feature keys, separate from the instance-level OPTION_SELECT_AUDIO
     * and OPTION_SELECT_SUBTITLE.
     */
    @NotNull
    public static final String OPTION_FEATURE_PLUGIN_SUBTITLE = "ro.global.feature.plugin_subtitle";
    @NotNull
    public static final String OPTION_FEATURE_SELECT_AUDIO = "ro.global.feature.select_audio";
    @NotNull
    public static final String OPTION_FEATURE_SELECT_SUBTITLE = "ro.global.feature.select_subtitle";

    /**
     * 字幕时间差
     */
    @NotNull
    public static final String OPTION_FEATURE_SUBTITLE_OFFSET = "ro.global.feature.subtitle_time_diff";

    /**
     * 边播边下
     */
    @NotNull
    public static final String OPTION_FEATURE_SWITCH_ON_PLAY_DOWNLOAD = "ro.global.feature.switch_on_play_download";

    /**
     *  上层业务存储的事件id
     */
    @NotNull
    public static final String OPTION_FEATURE_USER_HINT_EVENT_IDS = "rw.instance.user_hint_event_ids";

    /**
     * 文件缓存是否完成
     */
    @NotNull
    public static final String OPTION_FILE_CACHE_COMPLETED = "ro.instance.file_cache_completed";

    /**
     * The instance key uses the plural aem_effects, one letter away from the global aem_effect key
     * above.
     */
    @NotNull
    public static final String OPTION_INSTANCE_AME_EFFECT = "rw.instance.aem_effects";

    /**
     * 播放加速
     */
    @NotNull
    public static final String OPTION_INSTANCE_PLAYBACK_SPEED = "rw.instance.set_playback_speed";

    /**
     * 变帧
     */
    @NotNull
    public static final String OPTION_INSTANCE_SET_TARGET_FPS = "rw.instance.set_target_fps";

    /**
     * 允许平滑切换的最大音轨数量
     */
    @NotNull
    public static final String OPTION_MAX_AUDIO_TRACK_COUNT_ALLOW_SMOOTH_SWITCH = "rw.instance.max_atrack_count_allow_smooth_switch";

    /**
     * 是否使用native渲染
     */
    @NotNull
    public static final String OPTION_NATIVE_RENDER = "rw.instance.native_render";

    /**
     * DL-播放分片大小
     */
    @NotNull
    public static final String OPTION_PLAYDL_SEGMENT_SIZE = "rw.instance.dl_segment_size";

    /**
     * DL-播放分片策略
     */
    @NotNull
    public static final String OPTION_PLAYDL_SEGMENT_STRATEGY = "rw.instance.playdl_multi_segment_strategy";

    /**
     * instance 是否在start后，开始播放第一帧的时候seek到传入的时间点  (单位: ms)
     */
    @NotNull
    public static final String OPTION_PLAY_BEGIN_TIME_MS = "rw.instance.set_play_begin_time_ms";
    /**
     * See OPTION_ENABLE_PRECISE_SEEK: this key lacks the enable_ segment.
     */
    @NotNull
    public static final String OPTION_PRECISE_SEEK = "rw.instance.precise_seek";

    /**
     *  资源ID
     */
    @NotNull
    public static final String OPTION_RESOURCE_ID = "rw.instance.resource_id";
    @NotNull
    public static final String OPTION_SELECT_AUDIO = "rw.instance.select_audio";
    @NotNull
    public static final String OPTION_SELECT_SUBTITLE = "rw.instance.select_subtitle";

    /**
     * instance 设置外链音轨地址
     */
    @NotNull
    public static final String OPTION_SET_AUDIO_PLAY_URL = "rw.instance.set_audio_play_url";

    /**
     * instance
     * 设置初始化播放时间, 主要用于指定历史播放等需要从指定时间播放的场景
     */
    @NotNull
    public static final String OPTION_SET_INIT_PLAY_TIME_MS = "rw.instance.set_init_play_time_ms";

    /**
     * 平滑切换最大时长 (单位: ms)
     */
    @NotNull
    public static final String OPTION_SMOOTH_SWITCH_MAX_DUR_MS = "rw.instance.smooth_switch_max_dur_ms";
    /**
     * Instance scoped, unlike the global subtitle feature keys above.
     */
    @NotNull
    public static final String OPTION_SUBTITLE_LANG_DETECTOR = "rw.instance.subtitle_lang_detector";

    /**
     * 字幕时间差
     */
    @NotNull
    public static final String OPTION_SUBTITLE_TIME_DIFF_MS = "rw.instance.subtitle_time_diff_ms";

    /**
     * 是否支持播放加速
     */
    @NotNull
    public static final String OPTION_SUPPORT_PLAYBACK_SPEED = "rw.global.play_speed_enable";

    /**
     *  是否使用SurfaceView
     */
    @NotNull
    public static final String OPTION_USE_SURFACE_VIEW = "rw.instance.use_surface_view";

    /**
     * 视频播放实时格式
     */
    @NotNull
    public static final String OPTION_VIDEO_FORMAT = "ro.metadata.format";

    /**
     * The only instance, since the constructor below is private.
     */
    @NotNull
    public static final ApolloOption INSTANCE;

    static {
        ReportUtil.addClassCallTime(636788068);
        // INSTANCE is assigned in the static block, so it exists once the class has loaded.
        INSTANCE = new ApolloOption();
    }

    private ApolloOption() {
    }

}
