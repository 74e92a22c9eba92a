/*
 * Carries parameters for an inspiration recommendation request; only curPage and resultNum lack
 * defaults, so every construction must supply them.
 */
package com.aliyun.tongyi.discovery.square

data class InspirationRecommendRequest(
    var method: String = "his",
    var auto: Int = 0,
    var curPage: Int,
    var resultNum: Int,
    var ucParamStr: String? = null,
    var sessionId: String? = null,
    var channel: String? = null,
    var topWorkUid: String? = null,
    var tracePkg: String? = null,
    var expParams: String? = null
)
