/*
 * Enumerates narration screen states, each mapped to a lowercase string key.
 */
package com.aliyun.tongyi.assistant.enum_

enum class LoadingStatusEnum(val value: String) {
    /** 讲解词加载中 */
    LOADING("loading"),

    /** 进入讲解词修改界面 */
    MODIFY("modify"),

    /** 点击创建按钮 */
    CREATE("create"),
}
