/*
 * Enumerates card kinds with no string code attached, so each value is identified only by its
 * constant name or ordinal. Several names end in NATIVE, H5 or DX, and some content kinds appear
 * in all three variants. Because no explicit key is stored, renaming a constant changes its name()
 * and moving one changes the ordinals of every constant after it.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

/**
 * 卡片类型
 */
enum class CardType {
    DEFAULT,
    DX_UNIVERSAL,
    FIRST_COLD_GUIDE,//首次冷启动引导卡 dx卡片
    IMMERSE_TOPIC_RECOMMEND,
    CARD_AGENT_ENTRY,
    /**
     * Prompt, markdown, think and HTML text each come as a NATIVE, an H5 and a DX constant, so
     * code choosing among them must handle all three suffixes.
     */
    PROMPT_TEXT_NATIVE,
    PROMPT_TEXT_H5,
    PROMPT_TEXT_DX,
    MARKDOWN_TEXT_NATIVE,
    MARKDOWN_TEXT_H5,
    MARKDOWN_TEXT_DX,
    THINK_TEXT_NATIVE,
    THINK_TEXT_H5,
    THINK_TEXT_DX,
    HTML_TEXT_NATIVE,
    HTML_TEXT_H5,
    HTML_TEXT_DX,
    SENDER_NORMAL_TEXT_NATIVE,
    TEXT2IMAGE_NATIVE,
    TEXT2IMAGE_V2_NATIVE,
    PHOTO_TRANSLATE_NATIVE,
    PHOTO_SOLVE_QUESTION_NATIVE,
    SENDER_MULTI_IMAGE_NATIVE,
    SENDER_IMAGE_NATIVE,
    SENDER_PHOTO_SOLVE_QUESTION_NATIVE,
    SENDER_PHOTO_TRANSLATE_NATIVE,
    SENDER_REFER_IMAGE_NATIVE,
    SENDER_VIDEO_NATIVE,
    VIDEO_GEN_NATIVE,

    /**
     * AI 修图
     */
    AI_RETOUCH_NATIVE,

    AI_IMAGE_TO_IMAGE_NATIVE,

    SENDER_MULTI_FILE_NATIVE,
    SENDER_FILE_NATIVE,
    REFERENCE_LINK,
    DOC_SEARCH,
    WEB_SEARCH,

    /**
     * HEALTH_FOOTER shares its name with CardCodeType.HEALTH_FOOTER, but the two enums are
     * separate types, so any mapping between them has to be written explicitly.
     */
    HEALTH_FOOTER,


    NEW_SESSION_NATIVE,
    NEW_TOPIC,
    TIMESTAMP_NATIVE,
    ANSWER_FOOTER_NATIVE,
    LOADING_NATIVE,
    SUGGEST_QUESTIONS_NATIVE,
    EXCEPTION_NATIVE,
    DEEP_THINK_INTENTION_NATIVE,
    DEEP_THINK_COT_NATIVE,
    RECORD_CARD,
    AI_NOTE_CARD,
    AI_NOTE_SAVED_MSG,
    AI_PODCAST_CARD,
    AI_PODCAST_CARD_UGC,
    VOICE_CHAT,
    TRANSLATION_CARD,
    SPEED_READING_CARD,
    SPEED_READING_SEARCH,
    AI_PPT_NATIVE,

    SENDER_AI_PPT_TEMPLATE_NATIVE,

    /**
     * 图上搜物卡片
     */
    SEARCH_BY_ENTITY_NATIVE,
    /**
     * 健康内容
     */
    // 足部卡片初始卡
    HEALTH_FOOT_NATIVE,
    // 推荐卡片
    HEALTH_RECOMMEND_NATIVE,
    // 人群画像、饮食推荐、记录分析 等卡片
    HEALTH_ANALYSIS_NATIVE,
    // 拍照记录后 的分析
    FOOD_ANALYSIS_NATIVE,
    // 足部卡片的分析（轮播）
    HEALTH_FOOT_ANALYSIS_NATIVE,
    // pro血压/血糖信息填写卡片
    HEALTH_MSG_FILLING_NATIVE,
    // pro血压/血糖信息保存后的卡片
    HEALTH_MSG_CARD_NATIVE,
    //甩手助手
    EXERCISE_RECORD_NATIVE,

    //甩手助手推荐卡
    EXERCISE_RECORD_RECOMMEND_NATIVE,

    /**
     * 代码插件
     */
    PLUGIN_CODE_NATIVE,

    /**
     * 深入研究
     */
    DEEP_RESEARCH,
    /**
     * DEEP_RESEARCH_CLARIFICATION also exists in CardCodeType, where its code is
     * "card-continue-query"; this constant carries no code at all.
     */
    DEEP_RESEARCH_CLARIFICATION,

    /**
     * 翻译
     */
    TRANSLATE_NATIVE,

    /**
     * AI写作多个结果
     */
    AI_WRITING_MULTI_RESULTS,

    SENDER_SMART_WRITE_TEXT_NATIVE,

    /**
     * 智能写作保存
     */
    SMART_WRITE_SAVE_NATIVE,

    SENDER_AI_VIDEO_TEXT_NATIVE,

    QUARK_MEDICINE_SEARCH_NATIVE,

    //图上速译
    MULTI_IMAGE_TRANSLATE_NATIVE,

    //MCP卡片
    MCP_PLUGIN_NATIVE,

    DICTIONARY_CARD, //百科卡片

    REFER_RECOMMEND_FILES_NATIVE, //引用文件内容推荐

    WEB_CARD,

    LOCATION_ACCESS_GRANT_NATIVE,  //获取权限的卡片

    MULTI_MARKDOWN_TEXT_NATIVE, //多轮问答卡片

    /**
     * CHOICE_QUESTION matches a CardCodeType constant by name only; the two are unrelated types.
     */
    CHOICE_QUESTION,   //生成提问卡片

    /**
     * VOICE_BUBBLE is the last constant, so appending new constants after it keeps existing
     * ordinals, while inserting earlier shifts every later one.
     */
    VOICE_BUBBLE
}
