/*
 * Carries paging and context parameters for a recommendation request; curPage and resultNum have
 * no defaults, so every construction must supply them.
 */
package com.aliyun.tongyi.widget.square

data class InspirationRecommendRequest(
    var method: String = "his",
    var auto: Int = 0,
    var curPage: Int,
    var resultNum: Int,
    var ucParamStr: String? = null,
    var sessionId: String? = null,
    var channel: String? = null,
    var topWorkUid: String? = null,
    var tracePkg: String? = null
)
