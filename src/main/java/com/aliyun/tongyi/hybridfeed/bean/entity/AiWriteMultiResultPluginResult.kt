/*
 * Data class giving value equality and copy over four nullable strings.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

data class AiWriteMultiResultPluginResult(
    // 内容
    var content: String? = "",
    // id
    var id: String? = "",
    // 状态
    var status: String? = "",
    // 标题
    var title: String? = "",
)
