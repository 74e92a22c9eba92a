/*
 * Content type codes, each constant paired with the string that identifies it. The codes mix
 * underscores, camel case and plain words, so lookups must compare type exactly rather than derive
 * it from the constant name.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

/**
 * dx传来的内容类型 根据ContentType字段内容 判断解析类型
 */
enum class ContentType(val type: String) {
    TEXT("text"),//文本类型
    IMAGE("image"),//图片类型
    MULTI_IMAGE("multi_image"),//多图

    VIDEO("video"),

    PLUGIN("plugin"),

    FILE("file"),
    MULTI_FILE("multi_file"),

    CARD("card"),//卡片
    HTML("html"),//H5

    APPEND_TIMESTAMP("append_timestamp"),//增加时间戳
    APPEND_EXCEPTION("append_exception"),//增加异常
    APPEND_INTERRUPTED("append_interrupted"),
    APPEND_SSE_FAILED("append_sse_failed"),
    APPEND_LOADING("append_loading"),//增加加载动画
    APPEND_NEW_SESSION("append_new_session"),//增加分割线
    APPEND_NEW_TOPIC("append_new_topic"),
    APPEND_ANSWER_FOOTER("append_answer_footer"),//增加回答尾部
    APPEND_QUESTION_LOADING("append_question_loading"),//增加问题加载，答案回来后删除
    APPEND_QUESTION("append_question"),//增加问题，答案回来后删除
    APPEND_PPT_SEND_TEMPLATE("append_ppt_send_template"),

    DEEP_THINK_INTENTION("deep_think_intention"),
    THINK("think"), //深度思考

    /**
     * REFERENCE_LINK's code is camel case "referenceLink", unlike the underscored codes around it.
     */
    REFERENCE_LINK("referenceLink"),

    //文生图卡片
    TEXT_2_IMAGE("text2image"),

    //智能写作保存卡片
    QUERY_URL("queryUrl"),

    /**
     * DEEP_RESEARCH's code is "research", so lowercasing the constant name ("deep_research") would
     * not find it.
     */
    DEEP_RESEARCH("research"),

    COMPRESS("compress"), //AI消息压缩的内容类型

    MULTI_TEXT("multi_text"), //多轮问答多卡片累计到一张精灵回复那里

    VOICE_BUBBLE("voiceBubble"), //语音气泡以及语音气泡外触发的卡片


}
