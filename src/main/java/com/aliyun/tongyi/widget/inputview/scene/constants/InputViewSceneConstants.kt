/*
 * Holds the shared keys and values for input scenes: H5 page addresses built on the network base
 * URL, router-supplied URLs, app deep links, and parameter codes for translation, AI image,
 * retouch, training, video, PPT and podcast options. The URL vals are computed once, when the
 * object is first touched, so later base URL changes aren't picked up. Several codes reuse the
 * same string ("ratio", "duration", "style", "type"), so a map keyed by these codes can't tell
 * scenes apart unless it is kept per scene.
 */
package com.aliyun.tongyi.widget.inputview.scene.constants

import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.router.RouterH5Utils

object InputViewSceneConstants {

    /**
     * A val rather than const because the string is built from DomainConst.BASE_H5_URL at runtime;
     * the query hides the nav bar and asks for full screen.
     */
    val HEALTH_ASSESSMENT_URL: String = "${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-health/health-assessment?hideNavBar=true&inFullScreen=1"

    val HEALTH_ARCHIVES_URL: String = "${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-health/health-records?hideNavBar=true&inFullScreen=1"

    /**
     * Read from RouterH5Utils once at object init, not on each access.
     */
    val MINE_PPT_HISTORY: String = RouterH5Utils.getPptUrl()

    val HEALTH_INFO_CONFIG: String = "${DomainConst.BASE_H5_URL}/health/api/user/health/info/config"

    val MINE_AI_NOTE_HISTORY: String = RouterH5Utils.getNoteUrl()

    /**
     * Ends in "?" after the fragment path, so crop parameters are appended directly as key=value
     * pairs.
     */
    val BASE_AI_TO_VIDEO_IMAGE_CROP_PREFIX: String = "${DomainConst.BASE_H5_URL}/app/tongyi/tongyi-linggan/?inFullScreen=1/&spm=5176.selected.0.0&hideNavBar=true#/pages/cropImageForWXH5/index?"

    const val CODE_INPUT = "_input"

    // 翻译相关 Code
    // sourceCode
    const val CODE_TRANSLATE_SOURCE_LANG = "sourceLang"
    // targetCode
    const val CODE_TRANSLATE_TARGET_LANG = "targetLang"
    /**
     * "auto" lets the source language be detected; the rest are two-letter ISO 639-1 codes, so JP
     * is "ja" and KR is "ko".
     */
    const val CODE_TRANSLATE_AUTO = "auto"
    const val CODE_TRANSLATE_EN = "en"
    const val CODE_TRANSLATE_ZH = "zh"
    const val CODE_TRANSLATE_JP = "ja"
    const val CODE_TRANSLATE_KR = "ko"


    // AI 创作二级页
    const val CODE_AI_IMAGE_RATIO = "ratio"
    const val CODE_AI_IMAGE_STYLE = "style"

    /**
     * Same string as CODE_AI_IMAGE_RATIO and CODE_AI_VIDEO_RATIO.
     */
    const val CODE_AI_OUT_PAINTING_RATIO = "ratio"
    const val CODE_AI_OUT_PAINTING_RATIO_TWO = "2x"

    const val CODE_AI_RETOUCH_MODIFY = "img_process"
    const val CODE_AI_RETOUCH_MODIFY_WATERMARK_REMOVAL = "watermark_removal"
    const val CODE_AI_RETOUCH_MODIFY_PIC_CLEAR = "picture_clear"
    const val CODE_AI_RETOUCH_MODIFY_SMART_OUT_PAINTING = "smart_img_expansion"
    const val CODE_AI_RETOUCH_MODIFY_HD_SCANNING = "hd_scanning"
    const val CODE_AI_RETOUCH_MODIFY_ADD_FILTER = "add_filter"
    const val CODE_AI_RETOUCH_FILTER = "filterType"
    const val CODE_AI_RETOUCH_FILTER_POLAROID = "polaroid_filter" // 人像套图


    const val CODE_AI_TRAINING_CASE = "exercise_situation" // 舒缓放松
    const val CODE_AI_TRAINING_TYPE = "type" // 拳击、瑜伽、散步...
    const val CODE_AI_TRAINING_INTENSITY = "intensity" // 低、中、高
    const val CODE_AI_TRAINING_DURATION = "duration" // 随机整数(分钟)


    const val CODE_AI_VIDEO_EFFECT_FIND_MORE = "ai_video_effect_find_more"
    const val CODE_AI_VIDEO_EFFECT_TEMPLATE = "templateId"
    const val CODE_AI_VIDEO_RATIO = "ratio"
    const val CODE_AI_VIDEO_DURATION = "duration"
    /**
     * A string "5", not a number, so it compares against string option values.
     */
    const val CODE_AI_VIDEO_DURATION_5_S = "5"
    const val CODE_AI_VIDEO_FRAME = "frame"
    const val CODE_AI_VIDEO_MORE = "more"
    const val CODE_AI_VIDEO_AUTO_RETOUCH = "auto_retouch"
    /**
     * Open and close values form an on/off pair under CODE_AI_VIDEO_AUTO_RETOUCH, as the sound
     * pair does under CODE_AI_VIDEO_VIDEO_SOUND.
     */
    const val CODE_AI_VIDEO_AUTO_RETOUCH_OPEN = "automatic_retouching_open"
    const val CODE_AI_VIDEO_AUTO_RETOUCH_CLOSE = "automatic_retouching_close"
    const val CODE_AI_VIDEO_VIDEO_SOUND = "video_sound"
    const val CODE_AI_VIDEO_VIDEO_SOUND_OPEN = "video_sound_open"
    const val CODE_AI_VIDEO_VIDEO_SOUND_CLOSE = "video_sound_close"

    /**
     * A const deep link because it needs no base URL.
     */
    const val INPUT_VIEW_SCENE_TRAINING_RECORD_URL = "tongyi://page/chat?action=health_exercise_record"
    // 默认一轮对话的 sourceType
    const val DEFAULT_SOURCE_TYPE = "query"


    // AI PPT
    const val CODE_AI_PPT_REQUIRE = "pptRequire"

    // AI PPT 场景列表
    const val CODE_AI_PPT_SCENE = "pptScene"



    // AI播客参数
    // 播客频率
    const val PODCAST_FREQUENCY = "freqConf"
    /**
     * Values under the PODCAST_FREQUENCY key.
     */
    const val PODCAST_FREQUENCY_ONCE_PER_DAY = "once_per_day"
    const val PODCAST_FREQUENCY_ONCE_PER_WEEK = "once_per_week"
    const val PODCAST_FREQUENCY_SCHEDULE = "schedule"
    // 播客人数
    const val PODCAST_PEO_NUM_SINGLE_CODE = "single"
    const val PODCAST_PEO_NUM_DUO_CODE = "double"
    // 【更多设置】
    const val PODCAST_SETTING = "settings"
    // 音色
    const val PODCAST_SETTING_VOICE_TYPE = "voice_config"
    // 播客时长
    const val PODCAST_SETTING_DURATION = "duration"
    // 语气风格
    const val PODCAST_SETTING_STYLE = "style"
    // 播客配置
    const val PODCAST_SETTING_HEAD_COUNT = "type"

    /**
     * Deep link that opens the main chat camera on its food tab.
     */
    const val CAMERA_FOOD_TAB_URL = "tongyi://page/mainChatCamera?cameraTabName=food"


}
