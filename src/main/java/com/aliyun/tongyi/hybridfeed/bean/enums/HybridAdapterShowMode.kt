/*
 * Four display modes, each with a lowercase string code such as "select_text".
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class HybridAdapterShowMode(val type: String) {
    NORMAL("normal"),
    SHARE("share"),
    DELETE("delete"),
    SELECT_TEXT("select_text")
}
