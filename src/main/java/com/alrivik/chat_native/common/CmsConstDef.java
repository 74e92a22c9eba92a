/*
 * Collects configuration key names as strings for chat features, among them markdown search,
 * favorites, list view, session history, caching, async stats, topic auto-creation, translation,
 * writing, slides, stories and seasonal animations, plus map style ids. Many constant names differ
 * from their key text, so callers should always go through the constant rather than rebuild a key
 * from its name. Two entries are fallback style id values, not keys. INSTANCE is built eagerly in
 * the static initializer.
 */
package com.alrivik.chat_native.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CmsConstDef {
    @NotNull
    public static final CmsConstDef INSTANCE;

    @NotNull
    public static final String CMS_CHAT_MD_SEARCH_URL = "chat_md_search_url";

    @NotNull
    public static final String CMS_CHAT_PAGE_AI_TOOL = "cms_search_page_ai_tool";

    /**
     * The key text speaks of collage while the constant speaks of favorites; lookups depend only
     * on the string value.
     */
    @NotNull
    public static final String CMS_CHAT_ENABLE_FAVORITE = "cms_my_space_collage_enable";

    @NotNull
    public static final String CMS_CHAT_ENABLE_LIST_VIEW = "cms_my_space_list_view_enable";

    @NotNull
    public static final String CMS_CHAT_SHOW_SESSION_HISTORY_MORE = "chat_native_more_session_history";

    @NotNull
    public static final String CMS_CHAT_ENABLE_CACHE_SOURCE = "cms_chat_enable_cache_source";

    @NotNull
    public static final String CMS_CHAT_ENABLE_ASYNC_STAT = "cms_chat_enable_async_stat";

    @NotNull
    public static final String CMS_CHAT_LIST_CACHE_VIEW_SIZE = "chat_native_list_cache_view_size";

    @NotNull
    public static final String CMS_CHAT_TOPIC_AUTO_CREATE_DURATION = "cms_chat_topic_paa_auto_create_duration";

    /**
     * The key text describes a retry switch for document resource answers, wording that does not
     * match the constant name.
     */
    @NotNull
    public static final String CMS_CHAT_MD_AI_OFFICE_RESEND_ENABLE = "cms_ai_chat_doc_resource_answer_retry_switch";

    @NotNull
    public static final String CMS_CHAT_CHECK_UPGRADE = "cms_chat_native_check_upgrade";

    @NotNull
    public static final String CMS_AMAP_CUSTOM_NIGHT_STYLE_ID = "cms_amap_custom_night_style_id";

    /**
     * Paired by name with the key above as its default; this string is itself a style id, not a
     * key to look up.
     */
    @NotNull
    public static final String CMS_AMAP_CUSTOM_NIGHT_STYLE_ID_DEFAULT = "c3818792dfa3dde509bdaa819e8f1b73";

    @NotNull
    public static final String CMS_AMAP_CUSTOM_STYLE_ID = "cms_amap_custom_style_id";

    /**
     * Default value for the key above, likewise an id string rather than a key.
     */
    @NotNull
    public static final String CMS_AMAP_CUSTOM_STYLE_ID_DEFAULT = "52d40ba6a442b2d609685d4bf1707637";

    @NotNull
    public static final String CMS_TAOBAO_SPU_CARD_VERSION_SWITCH = "cms_taobao_spu_card_version_switch";

    @NotNull
    public static final String CMS_URL_REPORT_IGNORE_PARAMS = "cms_url_report_ignore_params";

    /**
     * The key text is cms_translate_upload_config, which shares no wording with the constant name
     * beyond translate.
     */
    @NotNull
    public static final String CMS_CHAT_PAGE_AI_TRANSLATE_CONFIG = "cms_translate_upload_config";
    @NotNull
    public static final String CMS_CHAT_TRANSLATE_QWEN = "cms_chat_translate_qwen";

    @NotNull
    public static final String CMS_CHAT_PAGE_AI_WRITER_CONFIG = "cms_search_page_ai_writer_category_config";

    /**
     * The constant says backend while its key says background refresh interval.
     */
    @NotNull
    public static final String CMS_CHAT_PAA_BACKEND_REFRESH_INTERVAL = "chat_paa_refresh_background_interval";

    /**
     * Base key of a family; the next two add low and medium suffixes to the same stem.
     */
    @NotNull
    public static final String CMS_SPRING_FESTIVAL_PAG_ANIMATE_CONFIG = "cms_spring_festival_pag_animate_config";

    @NotNull
    public static final String CMS_SPRING_FESTIVAL_PAG_ANIMATE_CONFIG_LOW = "cms_spring_festival_pag_animate_config_low";

    @NotNull
    public static final String CMS_SPRING_FESTIVAL_PAG_ANIMATE_CONFIG_MEDIUM = "cms_spring_festival_pag_animate_config_medium";

    @NotNull
    public static final String CMS_NEW_YEAR_RED_PACKET_DIALOG_ANIMATE_CONFIG = "cms_new_year_red_packet_dialog_animate_config";

    @NotNull
    public static final String CMS_CHAT_WELCOME_TITLE = "cms_chat_welcome_title";

    @NotNull
    public static final String CMS_CHAT_CHILD_STORY_CONFIG = "cms_ai_chat_child_story_config";

    @NotNull
    public static final String CMS_CHAT_METAPHYSICS_CONFIG = "cms_ai_chat_metaphysics_config";

    @NotNull
    public static final String CMS_CHAT_PAGE_AI_PPT_CONFIG = "cms_ai_chat_ai_ppt_config";

    static {
        ReportUtil.addClassCallTime(110055927);
        INSTANCE = new CmsConstDef();
    }

    private CmsConstDef() {
    }
}
