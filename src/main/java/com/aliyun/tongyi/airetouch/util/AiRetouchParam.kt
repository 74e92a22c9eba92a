/*
 * Serializable holder for AI retouch input, with fields named like the keys the interceptor writes
 * into its JSON.
 */
package com.aliyun.tongyi.airetouch.util

import java.io.Serializable

class AiRetouchParam : Serializable {
    // 图片url
    var url: String? = null
    var prompt: String? = null // 指令
    var fromSource: String? = null // 来源路径
    var multiUrls: String? = null // 多图参数
    var source_type:String? = null
}
