/*
 * Card code identifiers, each constant holding its exact string code, which mixes hyphenated,
 * underscored and camel case forms, so matching must compare type, not the constant name.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class CardCodeType(val type: String) {
    MULTI_IMAGE_TRANSLATE_CARD("multi_images_translate_card"),
    HEALTH_FOOTER("tongyi-plugin-health-hint"),
    DEEP_RESEARCH_CLARIFICATION("card-continue-query"),
    //健康问诊保存
    HEALTH_MSG_SAVE("tongyi-plugin-health-info-saved"),
    //健康问诊信息填写
    HEALTH_MSG_FILLIN("tongyi-plugin-health-info"),
    //代码插件
    CODE("tongyi-plugin-code"),

    CHOICE_QUESTION("ChoiceQuestion");
}
