/*
 * Request header for oral practice calls. Default values are evaluated on each construction, so
 * every instance calls IdUtils.createUUID and AppUtils.getUserAgent anew.
 */
package com.aliyun.tongyi.oralpractice.controller.entity

import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.IdUtils

data class OralPracticeReqHeader(
    var mode: String = "Common",
    var name: String? = null,
    var requestId: String? = IdUtils.createUUID(),
    var version: String = "1.0",
    var userAgent: String? = AppUtils.getUserAgent(),
)
