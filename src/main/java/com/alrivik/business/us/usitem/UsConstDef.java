/*
 * Collects the string names used by the US service. These include business item names,
 * configuration keys, request parameter keys, update-type values, and several default page URLs
 * paired with their keys. Apart from two byte server-type codes, every field is a String constant,
 * and the static initializer only reports the class to ReportUtil. Keys are matched by their exact
 * string value, so a value's spelling, not the constant's name, decides what is read or sent.
 */
package com.alrivik.business.us.usitem;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * US相关的ConstDef直接放在这里
 */
public class UsConstDef {

    /**
     * Business item names share the BUSSINESS_ prefix. MANNUAL_AD_BLOCK_JS follows them but has
     * the value "crpb_uadbjs", which does not echo its constant name.
     */
    public static final String BUSSINESS_CP_SET_PARAM = "cp_set_param";
    public static final String BUSSINESS_SL_UC_PARAM = "sl_uc_param";
    public static final String BUSSINESS_AD_BLOCK_RULE = "adblock_rule";
    public static final String BUSSINESS_AD_BLOCK_APP_RULE = "adblock_app_rule";
    public static final String BUSSINESS_ADV_DNLIST = "adv_dnlist";
    public static final String BUSSINESS_JS_INJECT = "js_inject";
    public static final String BUSSINESS_VERTICAL_SEARCH = "vertical_search";
    public static final String MANNUAL_AD_BLOCK_JS = "crpb_uadbjs";

    public static final String PRIVACY_MODE_FACE_RESOURCE_URL = "privacy_mode_face_res_url";

    public static final String ANTI_CHEAT_HOST_URL = "anti_cheat_host_url";

    /**
     * The constant name and the value differ, and lookups go by "autonavi_pianyi".
     */
    public static final String AMAP_OFFSET_WHITE_LIST = "autonavi_pianyi";

    public static final String MIDDLEWARE_TTS_INJEC = "middleware_tts_inject_new";
    /**
     * This value ends in "injec_black_list", while the key above ends in "inject_new". They are
     * two independent strings, not one prefix with a suffix added.
     */
    public static final String MIDDLEWARE_TTS_INJEC_BLACK_LIST= "middleware_tts_injec_black_list";

    public static final String KEY_CP_PARAM = "cp_param";

    /**
     * The DNS and UCDNS2 control flags are separate keys, so setting one has no effect on the
     * other.
     */
    public static final String KEY_DNS_CONTROL_FLAG = "dns_control_flag";

    public static final String KEY_UCDNS2_CONTROL_FLAG = "ucdns2_control_flag";

    public static final String KEY_ENABLE_BKG_PROCESS = "enable_bkg_process";

    public static final String ALIVE_URL_INTERCEPT_ENABLE = "alive_url_intercept_enable";
    public static final String KEY_DN = "dn";
    public static final String KEY_SN = "sn";
    public static final String KEY_XS_PARAM = "xs_param";
    public static final String KEY_EXT_PARAM = "ext_param";

    /**
     * These two close flags differ only in their first two letters, "li" and "fl". The strings are
     * used as they stand.
     */
    public static final String KEY_LI_CLOSE_FLAG = "li_close_flag";
    public static final String KEY_FL_CLOSE_FLAG = "fl_close_flag";

    public static final String KEY_BKG_MSG_NET_REQ_CYCLE = "bkg_msg_net_req_cycle";

    public static final String KEY_ENABLE_BKG_MSG = "enable_bkg_msg";

    // 后台统计开关
    public static final String KEY_STATS_SWITCH = "statistic_switch";

    public static final String KEY_ST_FLAG = "st_flag";

    public static final String ALIVE_VERTICAL_SCROLL_ENABLE = "alive_vertical_scroll_enable";

    public static final String KEY_URL_STATIC = "url_static";

    public static final String KEY_X_UA_SWITCH = "x_ua_switch";

    /**
     * These are bytes, not strings, so callers compare them numerically. Only 0 and 1 are defined
     * here.
     */
    public static final byte SERVER_TYPE_MAIN_US = 0;// 主服务US
    public static final byte SERVER_TYPE_SUB_US = 1; // 副服务US

    // 下载相关的配置项
    public static final String SINGLE_THREAD_DOWNLOAD_SITE_LIST = "single_thread_dl_site_list";    //下载任务启用单线程下载的站点配置
    /**
     * This list and the cloud-drive cookie whitelist below are separate keys, so the same site can
     * appear in one without the other.
     */
    public static final String VIDEO_DOWNLOAD_BLACK_LIST = "video_download_black_list";
    public static final String CLOUD_DRIVE_COOKIE_WHITELIST = "cloud_drive_cookie_whitelist";

    // 页面跳转
    public static final String CD_PAGE_JUMP_TURBO = "page_jump_turbo";

    // 页面跳转预测
    public static final String CD_PAGE_JUMP_PREDICTOR_NOTIFY_URL = "page_jump_predictor_notify_url";
    /**
     * The page-jump predictor splits its endpoints into a notify key and a fetch key. The
     * search-turbo predictor keys further down follow the same split.
     */
    public static final String CD_PAGE_JUMP_PREDICTOR_URL = "page_jump_predictor_url";
    public static final String HIDE_DOMAIN_LIST = "hide_domainlist";
    public static final String CD_WEB_FORBID_SHOULD_OVERRIDE_TIME = "web_forbid_should_override_time";
    /**
     * Show limits come as a total and a per-day key. The per-day value is the total's value with
     * "_one_day" appended.
     */
    public static final String VIDEO_CACHE_CLOUD_SHOW_TIMES_LIMIT = "video_cache_cloud_show_times_limit";
    public static final String VIDEO_CLOUD_PREVIEW_TIP_SHOW_TIMES_LIMIT = "video_cloud_preview_tip_show_times_limit";
    public static final String VIDEO_CLOUD_PREVIEW_TIP_SHOW_TIMES_LIMIT_ONE_DAY = "video_cloud_preview_tip_show_times_limit_one_day";
    public static final String VIDEO_CLOUD_CACHE_BLACK_LIST = "video_cloud_cache_black_list";

    /**
     * Only the key is defined here. The unit and any default for this count, and for the time and
     * duration keys nearby, come from the code that reads them.
     */
    public static final String CD_WEB_MAX_AUTO_JUMP_COUNT = "web_max_auto_jump_count";

    public static final String CD_ENABLE_WEB_BACK_OPTIMIZE = "enable_web_back_optimize";

    public static final String CD_WEB_BACK_OPTIMIZATION_DELAY_TIME = "web_back_optimization_delay_time";

    public static final String PRERENDER_BLOCK_JSAPI_WHITELIST = "prerender_block_jsapi_whitelist";

    public static final String CD_WEB_MAX_FORBID_JS_DURATION = "web_max_forbid_js_duration";
    /**
     * The answer window keys form one set: title, subtitle, native and web URLs, an enable switch,
     * and share title and content.
     */
    public static final String ANSWER_WINDOW_TITLE = "answer_window_title";
    public static final String ANSWER_WINDOW_SUBTITLE = "answer_window_subtitle";
    public static final String ANSWER_URL = "answer_url";
    public static final String ANSWER_URL_WEB = "answer_url_web";
    public static final String ANSWER_ENABLE = "answer_enable";
    public static final String ANSWER_SHARE_TITLE = "answer_share_title";
    public static final String ANSWER_SHARE_CONTENT = "answer_share_content";
    /**
     * US request parameter keys start here. Some values repeat elsewhere: US_REQ_KEY_SUBBID and
     * US_REQ_KEY_DEVICE_ID have the same strings as UsSettingKeysDef.SUBBID and
     * SYS_INFO_TYPE_DEVICE_ID.
     */
    public static final String US_REQ_KEY_NET_TYPE = "net_type";
    public static final String US_REQ_KEY_OS_LA = "osla";
    public static final String US_REQ_KEY_TAOBAO_ID = "taobao_id";
    public static final String US_REQ_KEY_USER_SWITCH = "user_switch";
    public static final String US_REQ_KEY_SUB_PUB = "subpub";
    public static final String US_REQ_KEY_POP_FLAG = "pop_flag";
    public static final String US_REQ_KEY_CH_ACTIVE = "ch_active";
    public static final String US_REQ_KEY_DEVICE_ID = "device_id";
    /**
     * Both push keys use the "upmc_" prefix, matching US_UPDATE_TYPE_PUSH ("upmc") below.
     */
    public static final String US_REQ_KEY_PUSH_MSG_ID = "upmc_msgId";
    public static final String US_REQ_KEY_PUSH_BUS_TYPE = "upmc_bus";
    public static final String US_REQ_KEY_SUBBID = "subbid";
    public static final String US_REQ_KEY_FUCTION_CODE  = "fc";
    public static final String US_REQ_KEY_MX_VER = "mx_ver";
    public static final String US_REQ_KEY_MX_RAND_STR = "mx_randstr";
    public static final String US_REQ_KEY_MX_TEST = "mx_test";
    public static final String US_REQ_KEY_GPS_PROVINCE = "gps_province";
    public static final String US_REQ_KEY_GPS_DISTRICT = "gps_district";
    public static final String US_REQ_KEY_GPS_COUNTRY = "gps_country";
    public static final String US_REQ_KEY_GPS_CITY = "gps_city";
    public static final String US_REQ_KEY_ANDROID_ID = "androidid";
    public static final String US_REQ_KEY_UP_LA = "upla";
    public static final String US_REQ_KEY_ZIP_FLAG = "zip_capable";
    public static final String US_REQ_KEY_UPDATE_TYPE = "update_type";
    /**
     * The value "full_update" equals US_UPDATE_TYPE_FULL, so this builder flag and that update
     * type share one string and are told apart only by where they are used.
     */
    public static final String US_REQ_BUILDER_PARAM_FULL_UPDATE_FLAG = "full_update";
    //US请求参数的封装 key
    public static final String US_REQ_BUILDER_PARAM_SERVER = "server";
    public static final String US_REQ_BUILDER_PARAM_ITEMS = "items";
    /**
     * The key is "extra_map", not a form of the constant's EXTRA_EXTEND name.
     */
    public static final String US_REQ_BUILDER_PARAM_EXTRA_EXTEND = "extra_map";

    // 更新的类型
    public static final String US_UPDATE_TYPE_DEMAND = "demand";
    /**
     * The update-type values differ in style, for example "init" against "force_update" and
     * "upmc". Each must be matched exactly as written.
     */
    public static final String US_UPDATE_TYPE_INIT = "init";
    public static final String US_UPDATE_TYPE_FORCE = "force_update";//强制更新
    public static final String US_UPDATE_TYPE_FULL = "full_update";//全量更新
    public static final String US_UPDATE_TYPE_PUSH = "upmc";

    public static final String US_REQ_TYPE = "us_req_type";
    /**
     * This key is distinct from the SERVER_TYPE_ byte codes above. Those are values, while this is
     * a parameter name.
     */
    public static final String US_REQ_SERVER_TYPE = "server_type";

    // response us key def
    public static final String US_KEY_SERVER_TIME = "server_time";

    /**
     * This blacklist key pairs by meaning with CD_ENABLE_WEB_BACK_OPTIMIZE above, but its value
     * ends in "enable_blacklist" without a separator.
     */
    public static final String WEB_BACK_OPTIMIZE_ENABLE_BLACK_LIST = "web_back_optimize_enable_blacklist";

    public static final String THEME_JS_INJECTOR_BLACK_LIST = "theme_js_injector_black_list";

    public static final String WEB_BLOCK_DOWNLOAD_WHITE_LIST = "web_block_download_white_list";

    /**
     * Search-turbo keys give each endpoint its own key (notify, fetch and recheck), so each URL
     * can change on its own.
     */
    public static final String CD_SEARCH_TURBO = "search_turbo";
    public static final String CD_SEARCH_APPEND_BY_PARAM = "search_append_by_param";// 是否拼接到到params
    public static final String CD_SEARCH_TURBO_URL_PRELOAD= "enable_search_turbo_url_preload";// 是否打开URL预加载
    public static final String CD_SEARCH_ENABLE_PRE_CONNECTION= "search_enable_pre_connection";// 是否打开PreConnection
    public static final String CD_SEARCH_TURBO_NOTIFY_RECHECK = "search_turbo_notify_recheck"; // 开启预通知重试
    public static final String CD_SEARCH_TURBO_NOTIFY_RECHECK_DELAY = "search_turbo_notify_recheck_delay"; // 覆盖重试间隔
    public static final String CD_SEARCH_TURBO_NOTIFY_ENABLE_COMMIT_ERROR_CODE = "search_turbo_notify_enable_cec"; // commit数据是否需要携带error_code
    public static final String CD_SEARCH_TURBO_NOTIFY_DELAY = "search_turbo_notify_delay"; // 预通知延后
    public static final String CD_SEARCHTURBO_PREDICTOR_NOTIFY_URL = "searchturbo_predictor_notify_url"; // 预通知接口
    public static final String CD_SEARCHTURBO_PREDICTOR_URL = "searchturbo_predictor_url"; // 获取接口
    public static final String CD_SEARCHTURBO_PREDICTOR_NOTIFY_RECHECK_URL = "searchturbo_predictor_notify_recheck_url"; // 重新check通知接口
    /**
     * This value carries "ai_url_just_for_check". It is separate from the predictor URLs above and
     * is matched as written.
     */
    public static final String CD_SEARCHTURBO_AI_URL_JUST_FOR_CHECK = "searchturbo_ai_url_just_for_check";

    public static final String CD_NAVI_WEBVIEW_BIZ_STR = "navi_webview_biz_str"; //应用场景

    // ucache
    public static final String CD_ENABLE_UCACHE = "enable_ucache";

    /**
     * The ucache keys use the "ucache_" value prefix, except the switch above, whose value is
     * "enable_ucache".
     */
    public static final String CD_UCACHE_DATAPREFETCH_ENABLE = "ucache_dataprefetch_enable";
    public static final String CD_UCACHE_UPDATE_INTERVAL = "ucache_update_interval";
    public static final String CD_RES_U4XR_VIDEO_ST_LIST = "u4xr_video_st_list";
    /**
     * The constant name ends in _LIST, but the value is "enable_video_super_toolbar", with no list
     * suffix.
     */
    public static final String CD_RES_U4_ENABLE_VIDEO_SUPER_TOOLBAR_LIST = "enable_video_super_toolbar";

    // weex
    public static final String WEEX_UPDT_URL = "weex_updt_url";

    //weex
    public static final String CD_WEEX_PAGE_WHITELIST = "weex_page_whitelist";
    /**
     * Update and check-upgrade intervals are two keys, so bundle refresh and upgrade checks can be
     * set apart.
     */
    public static final String CD_WEEX_BUNDLE_UPDATE_INTERVAL = "weex_bundle_update_interval";
    public static final String CD_WEEX_BUNDLE_CHECK_UPGRADE_INTERVAL = "weex_bundle_check_upgrade_interval";
    // webview预热
    public static final String CD_WEBVIEW_WARM_UP_SWITCH_NEW = "webview_warm_up_switch_new";
    /**
     * The warm-up switch, URL and homepage hosts are three independent keys. The switch key ends
     * in "_new".
     */
    public static final String CD_WEBVIEW_WARM_UP_URL = "webview_warm_up_url";
    public static final String CD_HOMEPAGE_WARM_UP_HOSTS = "homepage_warmup_hosts";

    public static final String CD_ENABLE_FIX_SM_URL = "enable_fix_sm_url";

    // 注入js能力
    public static final String CD_INJECT_H5_HIGH_AVAIL = "inject_h5_high_avail";
    public static final String CD_INJECT_JS_LISTENER_V1 = "inject_js_listener_v1";
    public static final String CD_INJECT_JS_T0_NIGHTMODE = "inject_js_t0_nightmode";

    public static final String CD_ENABLE_QUARK_FUTURE_VERSION = "enable_quark_future_version";
    public static final String CD_FIX_PRELOAD_PAGE_RELOADING = "fix_preload_page_reloading";
    /**
     * These fix_ keys and the enable_ key above are separate strings, each with its own value.
     */
    public static final String CD_FIX_CORE_DN_EMPTY = "fix_core_dn_empty";

    public static final String CD_ENABLE_NAVI_BAR_CONFIG = "enable_navi_bar_config";
    public static final String CD_NAVI_WEBVIEW_ENABLE_BIZ_INTERCEPT = "navi_webview_enable_biz_intercept";

    public static final String SETTING_TIPS_PRIZES_URL = "tips_prizes_url";
    public static final String SETTING_TIPS_DOT_SWITCH = "tips_dot_prizes_switch";

    public static final String NOVEL_HOME_CATEGORY_URL = "novel_home_category_url";
    public static final String NOVEL_USER_INTEREST_CHOOSE_URL = "novel_user_interest_choose_url";

    /**
     * Bing header blocking uses four keys: a flag, CSS, URL features and an enable switch. The
     * DISPLAY_ pair below mirrors the CSS and URL-feature keys.
     */
    public static final String CD_BLOCK_BING_HEADER_URL_FLAG = "block_bing_header_url_flag";
    public static final String CD_BLOCK_BING_HEADER_CSS = "block_bing_css";
    public static final String CD_BLOCK_BING_HEADER_URL_FEATURES = "block_bing_header_url_features";
    public static final String CD_ENABLE_BLOCK_BING_HEADER = "enable_block_bing_header";
    public static final String CD_PAGE_TRAN_APP_NAME = "page_tran_app_name";

    // shortcut使用截图模式打开的网站列表
    public static final String CD_SHORTCUT_ENABLE_WEBVIEW_SNAPSHOT = "shortcut_enable_webview_snapshot";

    public static final String CD_DISPLAY_BING_HEADER_CSS = "display_bing_css";
    public static final String CD_DISPLAY_BING_HEADER_URL_FEATURES = "display_bing_header_url_features";

    public static final String CD_CORE_DS_URL_ENCODE = "core_ds_urlencode";
    public static final String CD_CORE_ENABLE_INTERCEPT_BID = "core_enable_intercept_bid";

    /**
     * The two novel page constants look like a pair by name, but their values, "nove_page_url" and
     * "qk_bookstore_homepage_url", share no stem.
     */
    public static final String CD_NOVEL_PAGE_URL = "nove_page_url";
    public static final String CD_NOVEL_PAGE_URL2 = "qk_bookstore_homepage_url";
    public static final String CD_QUARK_FUTURE_PAGE_URL = "quark_future_page_url";

    public static final String CD_FIX_XUNFEI_CRASH = "fix_xunfei_crash";

    public static final String CD_FIX_PRERENDER_URL = "fix_prerender_url";

    public static final String CD_CLOUD_NOTE_AR_CAMERA_URL = "tellenor_arcamera_url";

    /**
     * flutter engine 销毁开关
     */
    public static final String CD_FLUTTER_ENGINE_DESTORY_MODE = "flutter_engine_destory_mode";

    /**
     * This mode key sits apart from the flutter engine key above, so the two settings can be
     * changed separately.
     */
    public static final String CD_BOOKCITY_FLUTTERBOX_MODE = "bookcity_flutterbox_mode";

    public static final String BOOKCITY_REQUEST_URL = "bookcity_request_url";
    /**
     * This is the default partner of NOVEL_HOME_CATEGORY_URL, which is declared earlier. Each DEF_
     * constant below holds a full default URL for the key whose name it repeats.
     */
    public static final String DEF_NOVEL_HOME_CATEGORY__PAGE_URL = "https://render.example/render/page/novel-pages/app-category-home?isAppNovel=1&hideNavBar=1";
    public static final String BOOK_ACCOUNT_PAGE_URL = "book_account_page_url";
    public static final String DEF_BOOK_ACCOUNT_PAGE_URL = "https://novel.example/page/app/bookbeanInfo?isNewVersion=1";
    //个人中心-余额 网页
    public static final String BOOK_BEAN_INFO_URL_FOR_NOVELBOOKVIPPAGEHANDLER = "book_bean_info_url";
    public static final String DEF_BOOK_BEAN_INFO_URL_FOR_NOVELBOOKVIPPAGEHANDLER = "https://render.example/render/base/page/user_center/?isAppNovel=1";
    public static final String BOOK_INFO_API_URL_FOR_NOVELBOOKSHELFHANDLER = "book_info_api_url_for_novelbookshelfhandler";
    /**
     * The default already carries its query string, including a fixed param_str value, so callers
     * use it as it is.
     */
    public static final String DEF_BOOK_INFO_API_URL_FOR_NOVELBOOKSHELFHANDLER = "https://novel-api.example/v1/novel/book/detail?param_str=frpfvepcntnwprutss";
    //详情
    public static final String BOOK_DETIAL_URL_FOR_JSAPI = "book_detial_url_for_jsapi";
    /**
     * The default ends with "bid=" and no value, so a book id must be appended. For example,
     * appending 123 gives a link ending in "bid=123".
     */
    public static final String DEF_BOOK_DETIAL_URL_FOR_JSAPI = "https://novel.example/page/bookinfo/app?bid=";
    //个人中心-成为vip 专享
    public static final String BOOK_VIP_USER_PAGE_URL = "book_vip_user_page_url";
    public static final String DEF_BOOK_VIP_USER_PAGE_URL = "https://novel.example/page/vip/app";
    /**
     * This is the default for NOVEL_USER_INTEREST_CHOOSE_URL, declared far from its key. It fixes
     * query values such as viewType=2 and novelWindowHeight=485.
     */
    public static final String DEF_NOVEL_USER_INTEREST_CHOOSE_URL = "https://render.example/render/page/novel-pages/app-user-interest-choose/?isAppNovel=1&param_str=utkpfrve&viewType=2&novelWindowHeight=485&canceledOnTouchOutside=false";

    /**
     * The pay server and trade hosts are separate keys with no DEF_ default in this class.
     */
    public static final String UC_PAY_SERVER_HOST = "uc_pay_server_host";
    public static final String UC_PAY_TRADE_HOST = "uc_pay_trade_host";

    static {
        // Runs on class initialization. Reading a static final String constant does not initialize
        // the class under Java rules, so callers that only read keys may never run it.
        ReportUtil.addClassCallTime(871820228);
    }
}
