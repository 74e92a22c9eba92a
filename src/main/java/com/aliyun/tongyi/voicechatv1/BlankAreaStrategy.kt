/*
 * Two blank-area strategies, fixed or relative, each carrying a string id.
 */
package com.aliyun.tongyi.voicechatv1

enum class BlankAreaStrategy(val id: String) {
    FIXED("fixed"),
    RELATIVE("relative");
}
