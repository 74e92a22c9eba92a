/*
 * Holds mutable labels, an event name, optional string arguments and a page-name flag, each with a
 * default value.
 */
package com.aliyun.tongyi.hybridfeed.bean.event

data class SpmEvent(
    var spmC: String? = "chat",
    var spmD: String? = "0",
    var spmEvent: String = "",
    var args: Map<String, String>? = null,
    var exposureNeedAddPageName: Boolean = true // 默认给曝光加pageName
)
