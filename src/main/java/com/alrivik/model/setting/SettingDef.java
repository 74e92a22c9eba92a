/*
 * Defines the string keys that name the app's settings, switches, counters, timestamps and
 * environment choices, plus two int level values; no code here reads or stores a value. Each key
 * is a public static final String set from a literal, which makes it a compile-time constant that
 * Java copies into every class using it, so callers depend on the literal, not on this class, at
 * run time. The literal, not the constant's name, is the key: several names are spelled
 * differently from their literals, and two pairs of names share one literal. The static
 * initializer at the end is the only runtime code.
 */
package com.alrivik.model.setting;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Only static members are declared, but an instance can still be made through the implicit public
 * constructor, and doing so initializes the class and runs the static block at the end.
 */
public class SettingDef {
    /**
     * Unlike most keys, this literal has no prefix and no underscore; like every key here, its
     * exact characters are what identify the setting.
     */
    public static final String KEY_EXAMPLE = "example";

    /**
     * Prefixes are not uniform: some literals start with setting_ and some, like this one, do not,
     * and a constant's name does not tell which, so trace a key by its full literal.
     */
    public static final String ALIVE_URL_INTERCEPT_ENABLE = "alive_url_intercept_enable";
    /**
     * The literal drops the is from the constant name, so a search for setting_is_new_user would
     * not find this key.
     */
    public static final String SETTING_IS_NEW_USER = "setting_new_user";
    public static final String SETTING_USER_ACT_DAYS = "setting_user_act_days";

    /**
     * Kept apart from SETTING_USER_LATEST_ACT_TIME below; the two literals differ only by latest_,
     * so each names its own entry.
     */
    public static final String SETTING_USER_ACT_TIME = "setting_user_act_time";

    public static final String SETTING_USER_LATEST_ACT_TIME = "setting_user_latest_act_time";
    /**
     * The literal ends in _switch while the name does not; the auto-translate switch and the mode
     * on the next lines use separate literals, so the three are independent entries.
     */
    public static final String SETTING_PAGE_TRANSLATE = "setting_page_translate_switch";
    public static final String SETTING_AUTO_TRANSLATE_SWITCH = "setting_auto_translate_switch";
    public static final String SETTING_PAGE_TRANSLATE_MODE = "setting_page_translate_mode";

    public static final String SETTING_ENABLE_WALLPAPER_DURING_DOODLE = "setting_enable_wallpaper_during_doodle";
    public static final String SETTING_ENABLE_LOGO = "setting_enable_logo";
    public static final String SETTING_ENABLE_WALLPAPER = "setting_enable_wallpaper";

    /**
     * The has_ literals are separate from the enable_ literals above, giving each doodle flag its
     * own entry.
     */
    public static final String SETTING_HAS_WALLPAPER_DURING_DOODLE = "setting_has_wallpaper_during_doodle";
    public static final String SETTING_HAS_BUBBLE_DURING_DOODLE = "setting_has_bubble_during_doodle";

    public static final String SETTING_SEARCH_ENGINE = "setting_search_engine";

    public static final String SETTING_FONT_SIZE = "setting_font_size";

    public static final String SETTING_SID = "setting_sid";

    /**
     * Shares its literal with PAGE_ENABLE_AUTO_EXPAND_ALL_TEXT on the next line, so both names
     * address one entry.
     */
    public static final String SETTING_CONVENIENT_BROWSING_ASSISTANT = "setting_convenient_browsing_assistant";
    /**
     * Same literal as SETTING_CONVENIENT_BROWSING_ASSISTANT: a value written through either name
     * is what the other reads, and the two stay bound only while the literals match exactly.
     */
    public static final String PAGE_ENABLE_AUTO_EXPAND_ALL_TEXT = "setting_convenient_browsing_assistant";

    /**
     * The literal omits the _count that the constant name carries.
     */
    public static final String CONVENIENT_BROWSING_ASSISTANT_CLICK_NOT_NEEDED_COUNT = "convenient_browsing_assistant_click_not_needed";

    /**
     * Name and literal share only the words enable and intercept; the key is
     * enable_intercept_scheme, with no setting_ prefix.
     */
    public static final String PAGE_ENABLE_INTERCEPT_MALICIOUS_JUMP = "enable_intercept_scheme";

    //是否选中收起和固定工具栏
    public static final String SETTING_FIX_TOOLBAR = "setting_fix_toolbar";

    /**
     * The literal reads ues where the name reads USE; the literal is the key, so a search for
     * setting_web_use_mask finds nothing.
     */
    public static final String SETTING_WEB_USE_MASK = "setting_web_ues_mask";

    public static final String WEB_MASK_ALPHA = "web_mask_alpha";

    //是否开启wifi状态下的下载提示
    public static final String SETTING_DOWNLOAD_SHOW_NETWORK_WARNING = "download_show_network_warning";

    /**
     * Like the other download_ literals on the following lines, this one has no setting_ prefix,
     * unlike the setting_download_ keys between them.
     */
    public static final String SETTING_DOWNLOAD_WIFI_SWITCH = "download_wifi_switch";

    public static final String SETTING_DOWNLOAD_STORE_PATH = "setting_download_store_path";

    public static final String SETTING_DOWNLOAD_APK_AUTO_INSTALL = "setting_download_apk_auto_install";

    /**
     * Its literal is identical to SETTINGS_DOWNLOAD_COMPLETE_BANNER_NEVER_SHOW_AGAIN further down,
     * so the two names refer to one entry.
     */
    public static final String SETTING_DOWNLOAD_COMPLETE_BANNER_NEVER_SHOW_AGAIN = "setting_download_complete_banner_never_show_again";

    public static final String SETTING_DOWNLOAD_OPEN_THREAD_SWITCH = "download_open_thread_switch";

    public static final String SETTING_DOWNLOAD_CUR_DOWNLOAD_PATH = "download_cur_download_path";

    public static final String SETTING_DOWNLOAD_CUR_THREAD_NUM = "download_cur_thread_num";

    /**
     * The literal spells aitool as one word, unlike AI_TOOL in the name; the navigation key below
     * follows the same spelling.
     */
    public static final String SETTING_HOMEPAGE_AI_TOOL_LIST_SETTING = "setting_homepage_aitool_list_setting";

    public static final String SETTING_HOMEPAGE_AI_TOOL_NAVIGATION_SETTING = "setting_homepage_aitool_navigation_setting";

    /**
     * The literal leaves out the homepage_ part of the constant name.
     */
    public static final String SETTING_HOMEPAGE_AI_BANNER_SETTING = "setting_ai_banner_setting";

    public static final String SETTING_INTEGRATE_CARD_SETTING = "setting_integrate_card_setting";

    public static final String SETTING_PDF_VIEWER_THEME_TYPE = "setting_pdf_viewer_theme_type";

    public static final String SETTING_BOTTOM_MSG_SETTING = "setting_bottom_msg_setting";

    public static final String SETTING_CLIPBOARD_TIPS = "setting_clipboard_tips";

    public static final String SETTING_CONTINUOUS_CONVERSATION = "setting_continuous_conversation";

    public static final String SETTING_WEBCORE_NETWORK_PROXY = "setting_webcore_network_proxy";

    public static final String  SETTING_SYSTEM_CURRENT_THEME_MODE = "setting_system_current_theme_mode";

    public static final String SETTING_PRESET_WORD_SETTING = "setting_preset_word_setting";

    public static final String SETTING_ALREADY_NU_NAVIGATION = "setting_already_nu_navigation";

    public static final String SETTING_NAVI_MODIFIED_HARDCODE = "setting_navi_modified_hardcode";

    public static final String SETTING_RECENT_NAVI_SETTING = "setting_recent_navi_setting";

    public static final String SETTING_AI_NAVI_SETTING = "setting_ai_navi_setting";

    public static final String SETTING_MORE_NAVIGATION_SWITCH = "setting_more_navigation_switch";

    public static final String SETTING_SELECTED_SHORTCUT_MENU = "setting_selected_shortcut_menu";

    public static final String SETTING_ENABLE_WEB_FLOAT_PANEL = "setting_enable_web_float_panel";

    public static final String SETTING_ALBUM_TIPS = "setting_album_tips";

    public static final String SETTING_SGS_STATUS_SELECT = "setting_sgs_status_select";

    public static final String SETTING_PUSH_SETTING = "setting_push_setting";

    public static final String SETTING_SCREENSHOT_TOOLS_SETTING = "setting_screenshot_tools_setting";

    public static final String SETTING_NO_FOOTMARK_MODE = "setting_no_footmark_mode";

    public static final String SETTING_NO_FOOTMARK_MODE_FIRST_TIME = "setting_no_footmark_mode_first_time";

    public static final String SETTING_STATUS_BAR_ORIGIN_ENABLE_STATUS = "setting_status_bar_origin_enable_status";

    public static final String SETTING_QRCODE_ENABLE = "setting_qrcode_enable";
    /**
     * The literal is in mixed case with no underscores, unlike most keys here; its exact
     * characters, case included, form the key.
     */
    public static final String ENABLE_INPUT_ENHANCE = "EnableInputEnhance";

    // 壁纸涂鸦
    public static final String SETTING_OFFICAL_WALLPAPER_URL = "setting_offical_wallpaper_url";
    public static final String SETTING_OFFICAL_COLLECTION_WALLPAPER_JSON = "setting_offical_collection_wallpaper_json";
    public static final String SETTING_WALLPAPER_DOODLE_ENABLE = "setting_wallpaper_doodle_enable";

    //uc分享的header
    public static final String UBIUtdId = "UBIUtdId";
    public static final String UBIEnUtdId = "UBIEnUtdId";

    /**
     * The literal is upper case and matches the constant name character for character.
     */
    public static final String SWITCH_WINDOW_SWIPE_GESTURE = "SWITCH_WINDOW_SWIPE_GESTURE";

    public static final String SETTING_WEB_PDF_SWITCH = "setting_web_pdf_switch";

    /**
     * The name spells CHACHE and the literal spells cache; the literal is the key.
     */
    public static final String SETTING_WIPE_CHACHE_USER_SELECTED = "setting_wipe_cache_user_selected";

    public static final String SETTING_SHOW_SYNC_AD_RULE_LOGIN_BANNER = "setting_show_sync_ad_rule_login_banner";


    /**
     * The three UC_PARAM_ keys here use literals starting with UBI, not UC, and carry no setting_
     * prefix.
     */
    public static final String UC_PARAM_OAID_CACHE = "UBIOaidCache";

    public static final String UC_PARAM_OAID = "UBIOaid";

    /**
     * The literal UBIOdParam does not follow the constant name, which ends in EN_OAID.
     */
    public static final String UC_PARAM_EN_OAID = "UBIOdParam";

    /**
     * The name has no SETTING_ prefix though the literal starts with setting_.
     */
    public static final String STATUS_BAR_TYPE = "setting_status_bar_type";

    public static final String CRASH_RECOVERY_TYPE = "setting_crash_recovery_type";

    public static final String SETTING_QUARK_FUTURE_VERSION = "setting_quark_future_version";

    //视频自动播放
    public static final String VIDEO_WIFI_AUTO_PLAY_ON_SEARCH_WINDOW = "video_wifi_auto_play_on_search_window";

    /**
     * Paired with the wifi key above: the two literals differ only in wifi versus mobile, so each
     * keeps its own entry.
     */
    public static final String VIDEO_MOBILE_AUTO_PLAY_ON_SEARCH_WINDOW = "video_mobile_auto_play_on_search_window";

    //视频直接投屏增强" 强化模式 开关
    public static final String VIDEO_PROJECTION_ENHANCED_MODE_ENABLE = "video_projection_enhanced_mode_enable";

    //视频直接投屏增强" 强化模式 开关
    public static final String VIDEO_PROJECTION_ENHANCED_APOLLO_ENABLE = "video_projection_enhanced_apollo_enable";

    /**
     * The literal reads PROTRAIT while the name reads PORTRAIT; the literal, in upper case, is the
     * key.
     */
    public static final String VIDEO_SHOW_PORTRAIT_MORE_ENTRY_GUIDE_ENABLE = "VIDEO_SHOW_PROTRAIT_MORE_ENTRY_GUIDE_ENABLE";

    public static final String VIDEO_ZRESOLUTION_SHOW_TIPS_ENABLE = "VIDEO_ZRESOLUTION_SHOW_TIPS_ENABLE";

    /**
     * The subtitle switch key and the subtitle bubble key below differ only in SWITCH versus
     * BUBBLE in their upper-case literals.
     */
    public static final String VIDEO_SUBTITLE_SWITCH_SHOW_ENABLE = "VIDEO_SUBTITLE_SWITCH_SHOW_ENABLE";

    public static final String VIDEO_SUBTITLE_BUBBLE_SHOW_ENABLE = "VIDEO_SUBTITLE_BUBBLE_SHOW_ENABLE";

    public static final String VIDEO_ANTHOLOGY_AUTO_PODCAST_ENABLE = "video_anthology_auto_podcast_enable";

    //线上AI图片生成环境选择
    public static final String QK_AI_PIC_GEN_ENV_INDEX = "qk_ai_pic_gen_env_index";

    /**
     * A separate index from QK_AI_PIC_GEN_ENV_INDEX; the two literals differ by oss_upload_.
     */
    public static final String QK_AI_PIC_GEN_OSS_UPLOAD_ENV_INDEX = "qk_ai_pic_gen_oss_upload_env_index";

    //图片生成debug弹窗
    public static final String QK_AI_PIC_GEN_DEBUG_LEVEL = "qk_ai_pic_gen_debug_level";

    public static final String QK_AI_STUDIO_SECURITY_ENV_INDEX = "qk_ai_studio_security_env_index";

    public static final String QK_AI_STUDIO_KMP_ENV_INDEX = "qk_ai_studio_kmp_env_index";

    //视频长按倍速操作
    public static final String VIDEO_LONG_PRESS_PLAY_SPEED = "video_long_press_play_speed";

    public static final String APOLLO_VERSION = "apollo_version";

    /**
     * Same literal as SETTING_DOWNLOAD_COMPLETE_BANNER_NEVER_SHOW_AGAIN despite the SETTINGS_
     * spelling, so reads and writes through either name meet in one entry.
     */
    public static final String SETTINGS_DOWNLOAD_COMPLETE_BANNER_NEVER_SHOW_AGAIN = "setting_download_complete_banner_never_show_again";

    /**
     * 全面屏适配开关
     */
    public static final String SETTING_ENABLE_ADAPT_SCREEN_LAYOUT_STYLE = "setting_enable_adapt_screen";

    /**
     * 是否开启黑金模式
     */
    public static final String SETTING_SGI_THEME_SWITCH = "setting_sgi_theme_switch";

    public static final String SETTING_COMICS_MODE = "setting_comics_mode";

    public static final String SETTING_NOVEL_MODE = "setting_novel_mode";

    public static final String SETTING_NOVEL_CONTENT_RECO_ENABLE = "setting_novel_content_reco_enable";

    public static final String SETTING_NOVEL_AD_RECO_ENABLE = "setting_novel_ad_reco_enable";

    /**
     * The literal carries a _default_close suffix that the name does not, so the key is
     * setting_night_mode_default_close, not setting_night_mode.
     */
    public static final String SETTING_NIGHT_MODE = "setting_night_mode_default_close";

    public static final String SETTING_FOLLOW_SYSTEM_DARK_THEME = "setting_follow_system_dark_theme";


    public static final String SETTING_NAVI_OPER_BUBBLE_SHOW_TIME = "setting_navi_oper_bubble_show_time";


    /**
     * Both intelligence guide-bubble literals here spell intelligencet, with a trailing t, unlike
     * the name and unlike the after-boot key below.
     */
    public static final String INTELLIGENCE_NAVI_GUIDE_BUBBLE_SHOW_COUNT = "intelligencet_navi_guide_bubble_show_count";

    public static final String INTELLIGENCE_NAVI_GUIDE_BUBBLE_LAST_SHOW_TIME = "intelligencet_navi_guide_bubble_last_show_time";

    public static final String SHOW_INTELLIGENCE_NAVI_GUIDE_BUBBLE_AFTER_BOOT = "show_intelligence_navi_guide_bubble_after_boot";

    public static final String SETTING_INTELLIGENCE_HAD_SET = "setting_intelligence_had_set";


    /**
     * The recent-navi guide bubble keeps its count, last show time and after-boot flag under three
     * literals shaped like the intelligence ones above, without the extra t.
     */
    public static final String RECENT_NAVI_GUIDE_BUBBLE_SHOW_COUNT = "recent_navi_guide_bubble_show_count";

    public static final String RECENT_NAVI_GUIDE_BUBBLE_LAST_SHOW_TIME = "recent_navi_guide_bubble_last_show_time";

    public static final String SHOW_RECENT_NAVI_GUIDE_BUBBLE_AFTER_BOOT = "show_recent_navi_guide_bubble_after_boot";

    public static final String RECENT_TOOL_PIN_GUIDE_BUBBLE_SHOW_STATE = "recent_tool_pin_guide_bubble_show_state";

    /**
     * 存储用户选择的借点：默认开启 / 默认关闭
     */
    public static final String SETTING_SHORTCUT_MENU_ENABLE = "setting_shortcut_menu_enable";

    /**
     * Each style key has an _operator_flag companion on the next line under its own literal, so
     * style and flag are stored apart and are set separately.
     */
    public static final String  SETTING_SEARCH_TOOLBAR_STYLE  = "setting_search_toolbar_style";
    public static final String  SETTING_SEARCH_TOOLBAR_STYLE_OPERATOR_FLAG  = "setting_search_toolbar_style_operator_flag";
    /**
     * The search-toolbar pair above and this plain toolbar pair differ only by search_ in their
     * literals.
     */
    public static final String  SETTING_TOOLBAR_STYLE  = "setting_toolbar_style";
    public static final String  SETTING_TOOLBAR_STYLE_OPERATOR_FLAG  = "setting_toolbar_style_operator_flag";

    public static final String LAST_NOTIFICATION_STATUS  = "last_notification_status";

    /**
     * 视频全屏里面小窗模式
     */
    public static final String WEB_VIDEO_PLAY_IN_FLOATING_MODE = "web_video_play_in_floating_mode";


    /**
     * 视频播放的时候透出到悬浮窗口
     */
    public static final String WEB_VIDEO_PLAY_STYLE_AUTO_FLOATING = "web_video_play_style_auto_floating";

    public static final String WEB_VIDEO_FLOATING_EDUCATION_TIPS = "web_video_floating_education_tips";

    public static final String WEB_VIDEO_FLOATING_MINI_PULL_TO_LITTLE_WIN = "web_video_floating_mini_pull_to_little_win";

    /**
     *  Ai生成视频加载动画
     */
    public static final String AI_TEMPLATE_VIDEO_LOADING_ANIM = "ai_template_video_loading_anim";

    /**
     * The user_ keys from here on carry no setting_ prefix, and each has its own literal.
     */
    public static final String USER_BACK_TO_HOME_PAGE_TIMES = "user_back_to_home_page_times";

    public static final String USER_PLAY_WEB_VIDEO_TIMES = "user_play_web_video_times";

    public static final String USER_WEB_NOVEL_VIEW_TIMES = "user_web_novel_view_times";

    public static final String USER_LAST_CLOUD_PLAY_SPEED = "user_last_cloud_play_speed";

    public static final String USER_USE_VIDEO_ENHANCE_AS_DEFAULT = "user_use_video_enhance_as_default";

    public static final String WEB_PAGE_SNIFFER = "web_page_sniffer";

    public static final String SET_DEFAULT_BROWSER_SUCCESS_ONCE = "set_default_browser_success_once";

    public static final String SHOW_DEFAULT_BROWSER_ITEM_TIP = "show_default_browser_item_tip";

    /**
     * Each default-browser dialog (web video, web novel, old active user) has a last-show-time
     * literal and a show-times literal, so the time and the count are separate entries.
     */
    public static final String WEB_VIDEO_DEFAULT_BROWSER_DIALOG_LAST_SHOW_TIME = "web_video_default_browser_dialog_last_show_time";

    public static final String WEB_VIDEO_DEFAULT_BROWSER_DIALOG_SHOW_TIMES = "web_video_default_browser_dialog_show_times";

    public static final String WEB_NOVEL_DEFAULT_BROWSER_DIALOG_LAST_SHOW_TIME = "web_novel_default_browser_dialog_last_show_time";

    public static final String WEB_NOVEL_DEFAULT_BROWSER_DIALOG_SHOW_TIMES = "web_novel_default_browser_dialog_show_times";

    public static final String OLD_ACTIVE_USER_DEFAULT_BROWSER_DIALOG_LAST_SHOW_TIME = "old_active_user_default_browser_dialog_last_show_time";

    public static final String OLD_ACTIVE_USER_DEFAULT_BROWSER_DIALOG_SHOW_TIMES = "old_active_user_default_browser_dialog_show_times";
    /**
     * 图搜灵感瀑布流
     */
    public static final String SETTING_GI_RAW = "setting_gi_raw";

    /**
     * The five clouddrive literals share the setting_clouddrive_ prefix and write lastshowtime and
     * pendinglist as single words.
     */
    public static final String SETTING_CLOUDDRIVE_BUBBLE_STATUS = "setting_clouddrive_bubble_status";
    public static final String SETTING_CLOUDDRIVE_BUBBLE_PENDINGLIST = "setting_clouddrive_bubble_pendinglist";
    public static final String SETTING_CLOUDDRIVE_BUBBLE_LASTSHOWTIME = "setting_clouddrive_bubble_lastshowtime";
    public static final String SETTING_CLOUDDRIVE_LAST_MEMBER_RECEIVE_MSG = "setting_clouddrive_last_member_receive_msg";
    public static final String SETTING_CLOUDDRIVE_LAST_CREATE_FILE_MSG = "setting_clouddrive_last_create_file_msg";


    /**
     * The literal ends in _setting, which the constant name leaves out.
     */
    public static final String SEARCH_DISCOVERY = "search_discovery_setting";
    public static final String SEARCH_SHOW_AI_TOOL_RECOMMEND = "search_show_ai_tool_recommend";


    public static final String SEARCH_SHOW_HISTORY = "search_show_history";


    public static final String SETTING_SHOW_DEFAULT_BROWSER_SETTING_BANNER = "setting_show_default_browser_setting_banner";

    public static final String SETTING_MUTIWINDOW_CURRENT_COUNT = "setting_mutiwindow_current_count";

    /** 是否屏蔽第三方cookie */
    public static final String SETTING_BLOCK_THIRD_PARTY_COOKIE = "setting_block_third_party_cookie";

    /**
     * AI预加载配置
     */
    public static final String AI_PRELOAD="settting_ai_preload";

    /** 是否触发当前ua获取 */
    public static final String SETTING_SELECT_UA_TYPE = "setting_select_ua_type";

    /**
     * The five novel_noah_ slot-id keys through NOVEL_NOAH_BANNER_SLOTID each have a distinct
     * literal ending in _slotid.
     */
    public static final String NOVEL_NOAH_CHAPTER_SLOTID = "novel_noah_chapter_slotid";

    public static final String NOVEL_NOAH_REWARD_VIDEO_WELFARE_SLOTID = "novel_noah_reward_video_welfare_slotid";

    public static final String NOVEL_NOAH_REWARD_VIDEO_GOLDCOIN_SLOTID = "novel_noah_reward_video_goldcoin_slotid";

    public static final String NOVEL_NOAH_REWARD_VIDEO_TTS_SLOTID = "novel_noah_reward_video_tts_slotid";

    public static final String NOVEL_NOAH_BANNER_SLOTID = "novel_noah_banner_slotid";

    /**
     * 小说模式下选择的字体大小
     */
    public static final String CHOICE_ARTICLE_FONT_SIZE_KEY = "choice_article_font_size_key";

    public static final String VIDEO_FULL_SCREEN_BRIGHTNESS_KEY = "video_full_screen_brightness_key";

    /**
     * The three first_boot_utdid literals build on one another by suffix; first_boot_utdid_today
     * is not the same key as first_boot_utdid_today_time_record.
     */
    public static final String FIRST_BOOT_UTDID="first_boot_utdid";

    public static final String FIRST_BOOT_UTDID_TODAY="first_boot_utdid_today";

    public static final String FIRST_BOOT_UTDID_TODAY_TIME_RECORD="first_boot_utdid_today_time_record";

    /**
     * The literal uses las, as the name does, so a search for last finds nothing.
     */
    public static final String SELF_PUSH_LAS_REPORT_TIMESTAMP="self_push_las_report_timestamp";


    public static final String SETTING_DO_NOT_TRACK="setting_do_not_track";

    public static final String SETTING_SMART_READER="setting_smart_reader";

    public static final String SETTING_VIDEO_VERTICAL_MOVE_PAGING="setting_video_vertical_move_paging";

    public static final String SETTING_SLIDING_BACK_TO_HOMEPAGE="setting_sliding_back_to_homepage";

    public static final String SETTING_ENABLE_SMART_NO_IMAGE = "setting_enable_smart_no_image";

    /**
     * The name has SETTING_IS_ but the literal is the bare read_write_separation.
     */
    public static final String SETTING_IS_READ_WRITE_SEPARATION = "read_write_separation";


    public static final String SETTING_VOICE_ASSISTANT = "setting_voice_assistant";

    /**
     * web视频悬浮窗是否需要开启双击播放、暂停
     */
    public static final String SETTING_VIDEO_GESTURE_DOUBLE_PAUSE = "setting_video_gesture_double_pause";
    //语音助手增加唤醒词
    public static final String SETTING_VOICE_AUTO_WAKE_UP = "setting_auto_wake";

    public static final String SETTING_DOODLE_SHOW_PRIORITY = "setting_doodle_show_priority";

    /**
     * The cloud-sync keys below each hold their own literal under setting_cloud_sync_, with env
     * first and one literal per synced kind.
     */
    public static final String SETTING_CLOUD_SYNC_ENV = "setting_cloud_sync_env";

    public static final String SETTING_CLOUD_SYNC_BOOKMARK = "setting_cloud_sync_bookmark";

    public static final String SETTING_CLOUD_SYNC_BOOKSHELF = "setting_cloud_sync_bookshelf";

    /**
     * The name says FORM_DATA while the literal ends in password; the literal is the key.
     */
    public static final String SETTING_CLOUD_SYNC_FORM_DATA = "setting_cloud_sync_password";

    public static final String SETTING_CLOUD_SYNC_HISTORY = "setting_cloud_sync_history";

    public static final String SETTING_CLOUD_SYNC_EVTAZO = "setting_cloud_sync_evtazo";

    public static final String SETTING_CLOUD_SYNC_NAVI = "setting_cloud_sync_navi";

    public static final String SETTING_CLOUD_SYNC_WALLPAPER = "setting_cloud_sync_wallpaper";

    public static final String SETTING_DRC_SERVER_ENV = "setting_drc_server_env";

    public static final String ACCOUNT_IS_NEW_REGISTER="account_is_new_register";

    public static final String ULIVE_ENV_INDEX = "ulive_env_index";

    /** G进G退的入口存储key */
    public static final String LOCAL_CAMERA_TAB_RECORD = "local_camera_tab_record";

    /**
     * The three AI_FULLSCREEN_ keys use the short prefix ai_fs_ in their literals, so a search for
     * fullscreen misses them.
     */
    public static final String AI_FULLSCREEN_AUTO_PROCESS = "ai_fs_auto_process";

    public static final String AI_FULLSCREEN_TIPS_PERIOD_COUNT = "ai_fs_tips_period_count";

    public static final String AI_FULLSCREEN_TIPS_PERIOD_START_TIME = "ai_fs_tips_period_start_time";

    /**
     * chat dx模板调试相关
     */
    public static final String CHAT_DX_FORCE_ONE = "chat_dx_force_one";
    public static final String CHAT_DX_MOCK_DEBUG = "chat_dx_mock_debug";
    public static final String CHAT_DX_QRCODE_DEBUG = "chat_dx_qrcode_debug";

    // 底部导航栏LOTTIE ID
    public static final String SETTING_TOOLBAR_LOTTIE_UID = "setting_last_toolbar_lottie_uid";

    // 底部导航栏LOTTIE 点击后的消除红点次数 带UID key的形式保存
    public static final String SETTING_TOOLBAR_LOTTIE_UID_CONSUME_COUNT = "setting_last_toolbar_lottie_uid_consume_count";
    public static final String SETTING_TOOLBAR_MENU_STYLE = "setting_toolbar_menu_style";

    public static final String SETTING_HOME_TOOLBAR_QUANTUM_MODE = "setting_home_toolbar_quantum_mode";

    public static final String CHAT_NATIVE_DIRECT_UPLOAD_ENV_INDEX = "chat_native_direct_upload_env_index";

    /**
     * AI工具箱模板
     */
    public static final String SETTING_AI_TASK_SETTING = "setting_ai_task_setting";

    public static final String PAGE_SMART_PROTECT_HINT = "page_smart_protect_hint";

    public static final String AI_RESOLUTION_TIPS_SHOW = "ai_resolution_tips_show";

    public static final String AI_RESOLUTION_CMS_FLAG = "ai_resolution_cms_flag";

    public static final String AI_RESOLUTION_REMAIN_TIMES = "ai_resolution_remain_times";

    public static final String AI_RESOLUTION_EXP_FINISH_SHOW = "ai_resolution_exp_finish_show";

    /**
     * 自动标注广告开关
     */
    public static final String AUTO_MARK_AD_SWITCH = "auto_mark_ad_switch";

    /**
     * Differs from AUTO_MARK_AD_MODE_GUIDE_SHOW_TIMES only by the auto_ prefix in the literal, so
     * the two counts are kept apart.
     */
    public static final String MARK_AD_MODE_GUIDE_SHOW_TIMES="mark_ad_mode_guide_show_times";

    public static final String AUTO_MARK_AD_MODE_GUIDE_SHOW_TIMES = "auto_mark_ad_mode_guide_show_times";

    /**
     * 上一次相机使用类型
     */
    public static final String CAMERA_LAST_USE_TYPE = "camera_last_use_type";

    public static final String SETTING_AD_FILTER_LEVEL="setting_ad_filter_level";

    public static final String SAFE_MODE_SWITCH = "safe_mode_switch";

    /**
     * The name says SYS_INFO_TYPE_UMID while the literal is encode_umid_cache.
     */
    public static final String SYS_INFO_TYPE_UMID = "encode_umid_cache";

    /**
     * Int constants, unlike the String keys around them; 1 and 2 are distinct, so the two levels
     * can be told apart by equality.
     */
    public static final int AD_FILTER_LEVEL_NONE=1;

    public static final int AD_FILTER_LEVEL_ADVANCED=2;

    public static final String SETTING_AUTO_AISTUDIO_COMMENT_TAG="setting_auto_aistudio_comment_tag";

    public static final String SETTING_WEB_EXTRACT_SWITCH = "setting_web_extract_switch";

    public static final String SETTING_PIC_EXTRACT_SWITCH = "setting_pic_extract_switch";

    static {
        // Runs once, when the class is initialized; reading the String or int constants above does
        // not initialize the class, since their values are copied into the calling code, so this
        // call can run late or not at all.
        ReportUtil.addClassCallTime(32247708);
    }
}
