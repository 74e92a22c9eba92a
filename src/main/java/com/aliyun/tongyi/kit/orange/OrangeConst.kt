/*
 * Namespace names and config key names used to look up Orange config values; each string must
 * match the name used by the config service exactly, so changing a value changes what is read.
 * Being const val, these strings are inlined into Kotlin and Java callers at compile time, and
 * callers must be recompiled after a value changes.
 */
package com.aliyun.tongyi.kit.orange

import kotlin.jvm.JvmField

object OrangeConst {
    const val NAMESPACE_NEW_MAIN_CHAT = "qwen_new_main_chat"
    const val NAMESPACE_LAUNCHER_ICON = "qwen_launcher_icon"
    const val NAMESPACE_TAB_BADGE = "qwen_tab_badge"
    /**
     * The value is spelled "qwen_agnet_config", and lookups use this exact string.
     */
    const val NAMESPACE_AGENT_CONFIG = "qwen_agnet_config"
    const val NAMESPACE_APP_BASE_CONFIG = "qwen_app_base_config"
    const val NAMESPACE_THEME_CONFIG = "qwen_theme_config"
    const val NAMESPACE_FATIGUE_CONFIG = "qwen_fatigue_config"
    const val NAMESPACE_NETWORK_CONFIG = "qwen_network_config"
    const val NAMESPACE_AEM_CONFIG = "qwen_aem_config"
    const val NAMESPACE_PUSH_FATIGUE_CONFIG = "qwen_push_fatigue_config"
    const val NAMESPACE_TEST = "qwen_test"
    const val NAMESPACE_DX = "tongyi_dx"
    const val NAMESPACE_CAMERA_CFG = "ty_camera_cfg"
    const val NAMESPACE_INPUT_VIEW_CONFIG = "ty_input_view_config"
    const val NAMESPACE_VERSION_UPDATE = "version_update_android"
    const val NAMESPACE_H5_DARK_MODE = "ty_h5_darkmode_inject"
    const val NAMESPACE_URL_DOMAIN = "url_domin_config"
    const val NAMESPACE_ANDROID_EMAS_PUBLISH = "android_emas_publish"
    const val NAMESPACE_REAL_TIME_RECORDING = "real_time_recording"
    const val NAMESPACE_VOICE_CHAT = "voice_chat"
    const val NAMESPACE_TY_INFRA_CONFIG = "ty_infra_config"
    const val NAMESPACE_CRASH_CONFIG = "namespace_crash_config"
    const val NAMESPACE_DISCOVERY_CONFIG = "discovery_config"
    const val NAMESPACE_QWEN_VOICE_CHAT = "qwen_voice_chat"
    const val NAMESPACE_PODCAST = "ty_podcast"

    /**
     * Exposed to Java as a static field and passed to registerListener. It holds 21 of the 25
     * declared namespaces: NAMESPACE_INPUT_VIEW_CONFIG, NAMESPACE_REAL_TIME_RECORDING,
     * NAMESPACE_VOICE_CHAT and NAMESPACE_TY_INFRA_CONFIG are not in it, so no update listener
     * covers them through this array. Unlike the const values it is not inlined, and as a plain
     * array its elements can be replaced at runtime by any caller.
     */
    @JvmField
    val NAMESPACE_ARRAY = arrayOf(
        NAMESPACE_LAUNCHER_ICON,
        NAMESPACE_TAB_BADGE,
        NAMESPACE_AGENT_CONFIG,
        NAMESPACE_TEST,
        NAMESPACE_DX,
        NAMESPACE_NEW_MAIN_CHAT,
        NAMESPACE_APP_BASE_CONFIG,
        NAMESPACE_THEME_CONFIG,
        NAMESPACE_FATIGUE_CONFIG,
        NAMESPACE_NETWORK_CONFIG,
        NAMESPACE_AEM_CONFIG,
        NAMESPACE_PUSH_FATIGUE_CONFIG,
        NAMESPACE_CAMERA_CFG,
        NAMESPACE_VERSION_UPDATE,
        NAMESPACE_H5_DARK_MODE,
        NAMESPACE_URL_DOMAIN,
        NAMESPACE_ANDROID_EMAS_PUBLISH,
        NAMESPACE_CRASH_CONFIG,
        NAMESPACE_DISCOVERY_CONFIG,
        NAMESPACE_PODCAST,
        NAMESPACE_QWEN_VOICE_CHAT
    )
    //常量key
    const val CONFIG_KEY_MAINCHAT_IN_NATIVE =  "mainchat_in_native"
    const val CONFIG_KEY_AGENT_USE_NEW_URL =  "useNewUrl"
    const val CONFIG_KEY_AGENT_CREATE_LIMIT =  "maxAgentCnt"
    const val CONFIG_KEY_HTTP_READ_TIMEOUT =  "http_read_timeout"
    const val CONFIG_KEY_NATIVE_AGENT_IDS =  "native_agent_ids"
    const val CONFIG_KEY_ANR_CANARY_ENABLE =  "anr_canary_enable"
    const val CONFIG_KEY_ANR_SIGNATURE_ENABLE =  "anr_signature_enable"
    const val CONFIG_KEY_ANR_FORCE_THREAD_STACK_ENABLE = "anr_force_thread_stack_enable"
    const val CONFIG_KEY_ANR_BEHAVIOR_ENABLE = "anr_behavior_enable"
    const val CONFIG_KEY_BEHAVIOR_INFO_ENABLE = "behavior_info_enable"
    const val CONFIG_KEY_CLOSE_MIUI_ANR_ENABLE = "close_miui_anr_enable"
    const val CONFIG_KEY_LAUNCHER_ICON =  "launcher_icon"
    const val CONFIG_UPDATE_MTOP_OPEN =  "open_update_mtop"
    /**
     * The key string is the generic "data", which stays distinct only because lookups also carry a
     * namespace.
     */
    const val CONFIG_KEY_URL_DOMAIN =  "data"
    const val CONFIG_KEY_AGENT_VOICE_CHAT_USE_NEW =  "agentVoiceChatUseNew"
    //相机
    const val CONFIG_KEY_CAMERA_PHOTO_PLAY_ACTIVITIES = "activities"
    const val CONFIG_KEY_CAMERA_ENABLE_PHOTO_FOOD = "enablePhotoFood"
    const val CONFIG_KEY_CAMERA_ENABLE_SEARCH_QUESTION = "enableSearchQuestion"
    const val CONFIG_KEY_CAMERA_ENABLE_PHOTO_PLAY = "enablePhotoPlay"
    const val CONFIG_AEM_CONFIG = "aem_switch"
    const val CONFIG_KEY_HANDLE_IN_SUB_THREAD = "handle_in_sub_thread"
    const val CONFIG_KEY_MAX_BEHAVIOR_LOG_COUNT = "max_behavior_log_count"
    const val CONFIG_KEY_H5_DARK_LIST = "whiteList"
    //版本更新
    const val CONFIG_VERSION_UPDATE_INFO = "version_update_info"
    const val CONFIG_KEY_INPUT_VIEW_VIDEO_EFFECT_FIND_MORE = "enableVideoEffectFindMore"
    const val CONFIG_KEY_INPUT_VIEW_WX_FILE_UPLOAD_MENU = "enableWXFileUploadMenu"
    const val CONFIG_KEY_INPUT_VIEW_AI_RETOUCH_MULTI_IMAGE = "aiRetouchMultiImage"
    const val CONFIG_KEY_INPUT_VIEW_DOC_TRANSLATE = "enableDocTranslate"
    const val CONFIG_KEY_NETWORK_DETECT_SWITCH = "network_detect_switch"
    /**
     * Top and bottom ratio keys form a pair and are declared together.
     */
    const val CONFIG_KEY_EXTRA_LAYOUT_SPACE_TOP_RATIO = "extra_layout_space_top_ratio"
    const val CONFIG_KEY_EXTRA_LAYOUT_SPACE_BOTTOM_RATIO = "extra_layout_space_bottom_ratio"
    const val CONFIG_KEY_PGC_AUTOPLAY = "pgc_autoplay"
    const val CONFIG_KEY_ENABLE_AUTO_PLAY = "auto_play_enable"
    const val CONFIG_KEY_ENABLE_AUTO_CACHE = "auto_cache_enable"
    const val CONFIG_HOME_VERSION_UPDATE_ENABLE = "home_version_update_enable"
    const val CONFIG_API_VERSION_UPDATE_ENABLE = "api_version_update_enable"
    const val CONFIG_THEME = "theme_config"
    const val CONFIG_KEY_PUSH_POPUP_INTERVAL = "push_popup_interval"
    /**
     * The constant name says BAN, but the key read is "translation_use_tts".
     */
    const val CONFIG_KEY_TRANSLATION_BAN_TTS = "translation_use_tts"
    const val CONFIG_KEY_WEB_VIDEO_BLACK_LIST = "web_video_black_list"
    //家庭桌面
    const val CONFIG_KEY_WIDGET_INTERVAL = "widget_popup_fatigue_interval_minutes"
    const val CONFIG_KEY_WIDGET_CHAT_ROUNDS = "widget_popup_fatigue_chat_rounds"
    // 评分Dialog
    const val CONFIG_KEY_PROTECTION_INTERVAL = "score_alert_protection_interval_minutes"
    const val CONFIG_KEY_POPUP_INTERVAL = "score_alert_popup_interval_minutes"
}
