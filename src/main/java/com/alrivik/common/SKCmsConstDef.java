/*
 * Collects string constants naming CMS configuration entries, on top of those inherited from
 * CmsConstDef. The class holds no logic or state. Any code using a constant passes its string
 * value, not the field name. Several values differ from their field names in prefix, word order or
 * wording, so a value has to be read, not inferred from its name.
 */
package com.alrivik.common;

import com.alrivik.cms.CmsConstDef;

/**
 * Extends CmsConstDef, so its inherited constants are also reachable through this class.
 */
public class SKCmsConstDef extends CmsConstDef {
    /**
     * The value is the field name in lower case, the plain pattern that the keys marked below
     * depart from.
     */
    public final static String CMS_NEW_CREATION_URL = "cms_new_creation_url";

    // 是否使用试卷导入新原创页面 cms开关
    public static final String CMS_USE_NEW_CREATION_IN_IMPORT = "cms_use_new_creation_in_import";

    public final static String CMS_ADDITIONAL_SUPPORTED_IMAGES = "cms_additional_supported_images";

    // 试卷同步的线程数量 io
    public final static String CMS_PAPER_MAX_IO_THREAD_FOR_LOW_DEVICE = "cms_max_paper_io_thread_low_device";

    // 试卷同步的线程数量 cpu
    public final static String CMS_PAPER_MAX_CPU_THREAD_FOR_LOW_DEVICE = "cms_max_paper_cpu_thread_low_device";

    //试卷同步的最大数量
    public final static String CMS_CAMERA_MAX_PAPER_INPUT_COUNT = "cms_max_paper_input_count";

    public static final String CMS_PAPER_EDIT_SUGGEST_FILTER_CONFIG = "cms_paper_edit_suggest_filter_config";

    /**
     * The next key repeats this one's wording with an ai_capture_confirmation segment inserted
     * after the cms prefix.
     */
    public static final String CMS_USE_THREE_MODEL_DETECT = "cms_use_three_model_detect";
    public static final String CMS_AI_CAPTURE_CONFIRMATION_USE_THREE_MODEL_DETECT = "cms_ai_capture_confirmation_use_three_model_detect";
    /**
     * The value begins with chat_, adds universal, ends in vqa and has no switch suffix, so it
     * cannot be derived from the field name.
     */
    public static final String CMS_RECOGNITION_JUMP_TO_CHAT_SWITCH = "chat_universal_jump_to_vqa";
    //是否启用新拍题容器页
    public static final String CMS_NEW_FAST_QUESTION_CONTAINER_SWITCH = "study_cms_new_fast_question_container_switch";
    /**
     * Also prefixed chat_ rather than cms_, unlike what the field name suggests.
     */
    public static final String CMS_AI_CAPTURE_CONFIRMATION_UI = "chat_ai_capture_confirmation_ui";

    // 端上搜搜砍题使用的域名
    public static final String CMS_USE_STUDY_NEW_URL_HOST = "cms_use_study_new_url_host";
    public static final String CMS_SCREEN_PRE_DETECT_USE_GPU = "cms_screen_pre_detect_use_gpu";
    //相机前置基础timeout时间
    public static final String CMS_CAMERA_BASE_NET_TIMEOUT_TIME = "cms_camera_base_net_timeout_time";
    /**
     * The value uses study_question_shoot in place of the CAMERA_STUDY_TOPIC words in the name;
     * the next constant does the same and ends in camera_func_tips instead of shot_tips_config.
     */
    public static final String CMS_CAMERA_STUDY_TOPIC_QUERY_COMPRESS_RATIO_CONFIG = "study_question_shoot_query_compress_ratio_config";
    public static final String CMS_CAMERA_STUDY_TOPIC_SHOT_TIPS_CONFIG = "study_question_shoot_camera_func_tips";
    //所有工具蓝点
    public static final String CMS_ALL_TOOLS_BLUE_DOT_CONFIG = "camera_footer_study_tips_config";
    //流问蓝点配置
    public static final String CMS_FLOW_WINDOW_BLUE_DOT_CONFIG = "camera_footer_study_xfctips_config";
    /**
     * This key and the next start with camera_ and say notice where the names say RED_DOT; this
     * one also shortens config to cfg.
     */
    public static final String CMS_RED_DOT_RESULT_PAGE_CONFIG = "camera_question_shoot_ai_solver_notice_cfg";
    public static final String CMS_RED_DOT_CAMERA_PAGE_CONFIG = "camera_ai_solver_tab_notice_config";
    public static final String CMS_CAMERA_QUESTION_FAST_SOLVER_CFG = "cms_camera_question_fast_solver_cfg";
    public static final String CMS_CAMERA_QUESTION_AI_PERSONA_CFG = "cms_camera_question_ai_persona_cfg";
    public static final String CMS_CAMERA_IMAGE_INTENT_ENABLE = "cms_camera_image_intent_enable";
    public static final String CMS_CAMERA_ENABLE_SIMILAR_ASSET_MERGE = "cms_camera_enable_similar_asset_merge";
    public static final String CMS_PAINT_ENABLE_ADD_EMPTY_MASK = "cms_paint_enable_add_empty_mask";
    public static final String CMS_OCR_EDIT_USE_PRE_RENDER = "cms_ocr_edit_use_pre_render";
    public static final String CMS_WORD_TAB_IMPORT_SHOW_LOADING = "cms_word_tab_import_show_loading";
    public static final String CMS_RESULT_PAGE_WRONG_BOOK_URL = "cms_result_page_wrong_book_url";
    /**
     * This value and the next have no camera or button segment; the next also says answer_question
     * where its name says only QUESTION.
     */
    public static final String CMS_AI_CAMERA_CORRECTION_HISTORY_BUTTON_URL = "cms_ai_qwen_vqa_ai_correction_history_url";
    public static final String CMS_AI_CAMERA_QUESTION_HISTORY_BUTTON_URL = "cms_ai_qwen_vqa_answer_question_history_url";
    //export接口超时时间
    public static final String CMS_JS_EXPORT_TIMEOUT_DURATION = "cms_js_export_timeout_dur";
    //export接口超时策略
    public static final String CMS_USE_JS_EXPORT_TIMEOUT_STRATEGY = "cms_use_js_export_strategy";
    /**
     * The value matches the name except for its middle segment, which is the one shared by the two
     * history URL keys above.
     */
    public static final String CMS_AI_CAMERA_STRONG_QUESTION_INTENT_FUNCTION_DATA = "cms_ai_qwen_vqa_strong_question_intent_function_data";
    /**
     * The value carries a study_ prefix before the cms_ segment, so it starts study_cms_ rather
     * than cms_.
     */
    public static final String CMS_STUDY_FLOATING_SOUTI_UI_ACTION_CONFIG = "study_cms_study_floating_souti_ui_action_config";
    //端上搜搜砍题容器通用参数
    public static final String CMS_STUDY_RESULT_CONTAINER_COMMON_PARAM_KEY = "study_result_container_common_param_key";
    public static final String CMS_QUESTION_SEARCH_CMS_BUCKET_KEY_SWITCH = "cms_question_search_cms_bucket_key_switch";
    /**
     * Also prefixed study_cms_, like the container switch key above.
     */
    public static final String CMS_STUDY_NEW_FAST_QUESTION_RESULT_PAGE_URL = "study_cms_study_new_fast_question_result_page_url";
    /**
     * Prefixed study_ without cms_, like the container parameter key above.
     */
    public static final String CMS_STUDY_FLOW_QUESTION_RESULT_PAGE_SIMPLE_SWITCH = "study_flow_question_result_page_simple_switch";
    /**
     * The value extends the name with _and_abtest.
     */
    public static final String CMS_SK_VIDEO_PLAYER_SWITCH = "cms_sk_video_player_switch_and_abtest";
    public static final String CMS_OPEN_GALLERY_PKGS = "cms_open_gallery_pkgs";
    public static final String CMS_OPEN_GALLERY_DOWNGRADE_OPT = "cms_open_gallery_downgrade_opt";
    public static final String CMS_ENABLE_PHOTO_EXPORT_DESC = "cms_enable_photo_export_desc";
    public static final String CMS_DETAIL_ENABLE_REFRESH_PICTURE = "cms_detail_enable_refresh_picture";
    /**
     * This value and the next two place client right after study, where the names either omit it
     * or put it later.
     */
    public static final String CMS_STUDY_CORRECT_URL = "cms_study_client_correct_url";
    public static final String CMS_STUDY_CORRECT_RESULT_PAGE_URL = "cms_study_client_correct_result_page_url";
    public static final String CMS_STUDY_CORRECT_CLIENT_SWITCH = "cms_study_client_correct_switch";
    // 多图拍摄-拼接
    public static final String CMS_ENABLE_MULTI_TAKE_COMBINE = "cms_enable_multi_take_combine";
    // 多图拍摄-拼接-拍摄文案
    public static final String CMS_ENABLE_MULTI_TAKE_COMBINE_TIPS = "cms_enable_multi_take_combine_tips";
    public static final String CMS_MATTING_ENABLE_MULTI_TAKE_COMBINE = "cms_matting_enable_multi_take_combine";
    // 多图拼接提醒时长
    public static final String CMS_MULTI_TAKE_TIPS_SHOW_TIME = "cms_multi_take_tips_show_time";
    public static final String CMS_ASSET_TOPIC_REGROUP_INFO = "cms_asset_topic_regroup_info";
    public static final String CMS_ENBALE_MULTI_IMAGE_SNIFFER = "cms_enbale_multi_image_sniffer";
    // 拼接画面顶部重点区域占比
    public static final String CMS_MULTI_TAKE_COMBINE_TOP_FOCUS_RATIO = "cms_multi_take_combine_top_focus_ratio";
    public static final String CMS_STUDY_ENABLE_CROSS_PAGE_SPLICE = "cms_study_enable_cross_page_splice";
    public static final String CMS_ASSET_USE_ENABLE_V3_TOKEN_API = "cms_asset_use_enable_v3_token_api";
    /**
     * The value drops the second cms of the name and reads cms_force_use_home_page_plan.
     */
    public static final String CMS_FORCE_USE_CMS_HOME_PAGE_PLAN = "cms_force_use_home_page_plan";
    public static final String CMS_FORCE_USE_FLUTTER_DETAIL_PAGE = "cms_force_use_flutter_detail_page";
    public static final String CMS_ENABLE_CAMERA_PHOTO_ORGANIZE = "cms_enable_camera_photo_organize";
    public final static String CMS_ENABLE_ASSET_KEEP_ALIVE_SERVICE = "cms_enable_asset_keep_alive_service";
    //首页导入上限
    public static final String CMS_HOME_IMPORT_MAX_IMAGE_COUNT = "cms_home_import_max_image_count";

    public static final String CMS_ENABLE_UNIVERSAL_NU_GUIDE = "cms_enable_universal_nu_guide";
    /**
     * This value and the next start study_client_ with no cms_ prefix and put client before
     * correct, unlike their field names.
     */
    public static final String CMS_STUDY_CORRECT_IMAGE_POLLING_COUNT = "study_client_correct_image_polling_count";
    public static final String CMS_STUDY_CORRECT_COMPRESS_CONFIG = "study_client_correct_compress_config";
    public final static String CMS_MELTABEX_SIGN_IN_SWITCH = "cms_meltabex_sign_in_switch";
    // 签到成功后toast拉跳地址
    public final static String CMS_MELTABEX_SIGN_IN_TOAST_URL = "cms_meltabex_sign_in_toast_url";
    // 签到主页面跳转地址
    public final static String CMS_MELTABEX_SIGN_IN_MAIN_PAGE_URL = "cms_meltabex_sign_in_main_page_url";
    // 签到POP跳转地址
    public final static String CMS_MELTABEX_SIGN_IN_POP_URL = "cms_meltabex_sign_in_pop_url";
    public final static String CMS_MELTABEX_BEGINNER_URL = "cms_meltabex_beginner_url";
    /**
     * This key and the next differ only in nu versus ou.
     */
    public final static String CMS_LOGIN_CHECK_IN_NU_CONTENT = "cms_login_check_in_nu_content";
    public final static String CMS_LOGIN_CHECK_IN_OU_CONTENT = "cms_login_check_in_ou_content";
    // 登录保留
    public final static String CMS_SANKING_LOGIN_RETAIN_SWITCH = "cms_meltabex_login_retain_switch";
    public static final String CMS_SHARE_SAVE_TO_LOCAL_SWITCH = "cms_share_save_to_local_switch";
    /**
     * The value carries a meltabex prefix that the name lacks.
     */
    public static final String CMS_ENABLE_CORRECT = "cms_meltabex_enable_correct";
    /**
     * This key and the next differ only in their last segment, image_url versus jump_deeplink.
     */
    public static final String CMS_REFLOW_ACTIVITY_IMAGE_URL = "cms_reflow_activity_image_url";
    public static final String CMS_REFLOW_ACTIVITY_JUMP_DEEPLINK = "cms_reflow_activity_jump_deeplink";
    //解析页跳转地址
    public static final String CMS_ESSAY_CORRECT_RESULT_PAGE_URL = "cms_essay_correct_result_page_url";
    /**
     * This value and the next two begin cd_ rather than cms_; the third also shortens problem to
     * probl.
     */
    public static final String CMS_STUDY_AI_DEEP_SAMPLE_URL = "cd_study_ai_deep_sample_url";
    public static final String CMS_STUDY_AI_DEEP_SOLVER_PAGE_URL = "cd_study_ai_deep_solver_page_url";
    public static final String CMS_STUDY_ENABLE_AI_DEEP_PROBLEM_SOLVER = "cd_study_enable_ai_deep_probl_solver";
}
