package com.aliyun.tongyi.hybridfeed.bean.enums

/**
 * The type string is the plugin code, and it does not follow the entry name. TONYI_DEEP_THINK_COT
 * maps to a hyphenated code and AI_PODCAST_UGC to personal_podcast. Match on type and never derive
 * it from name.
 */
enum class PluginCodeType(val type: String) {

    WANX_QUARK("wanx_quark"), // ai写字
    WANX_RETOUCH("wanx_retouch"), //图片编辑
    WANX_IMAGE_TO_IMAGE("wanx_image_to_image"),// 看图
    WANX_VIDEO_GEN("wanx_video_gen"), //文生视频
    WANX_VIDEO_EFFECT("wanx_video_effect"), // 图生视频

    TONYI_NLP_WEB_SEARCH("tongyi_nlp_web_search"), // 网页搜索
    TONYI_NLP_DEEP_SEARCH("tongyi_nlp_deep_search"), // 深度搜索
    TONYI_DEEP_THINK_COT("tongyi-plugin-cot"), // 深度思考
    ZHIWEN_DOC_SEARCH("zhiwen_doc_search"), // 阅读网页
    IMAGE_TRANSLATE_CHAT("image_translate_chat"), // 翻译图片
    IMAGE_SEARCH_BY_ENTITY("image_search_by_entity"),
    FOOD_ANALYSIS("food_analysis"), // 饮食分析
    HEALTH_ANALYSIS("heath_analysis"), // 健康分析
    AI_PODCAST_UGC("personal_podcast"), //AI播客内容包含三个工具调用
    WANX_TEXT_TO_IMAGE("wanx_text_to_image"),
    TONGYI_QUARK_MEDICINE_SEARCH("tongyi_quark_medicine_search"), //夸克药品知识 工具

    /**
     * These three codes are camelCase, unlike the snake_case codes above.
     */
    SET_FONT_SIZE("setFontSize"), //夸克发给前端的 切换字体大小
    SET_THEME_MODE("setThemeMode"), //夸克发给前端的 切换主题模式，使用code？
    TOGGLE_AUTO_READ("toggleAutoRead"), //夸克发给前端的 切换自动朗读模式

    //sse 协议byThink 夸克发给前端的词典卡片
    DICTIONARY_CARD("tongyi_dictionary_translate"),
    //mcp 教育资源推荐
    EDU_RESOURCE_RECOMMEND("edu_resource_recommend"),
    //定位授权引导动效卡片
    LOCATION_ACCESS_GRANT("location_access_grant"),
    //AI写作通用动效
    AI_WRITE_MULTI_RESULTS("multi_ai_write_type")
}
