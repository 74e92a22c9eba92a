/*
 * Response payload whose fields fastjson maps to same-named JSON keys; every field except the
 * result list is nullable.
 */
package com.aliyun.tongyi.oralpractice.controller.entity

import com.alibaba.fastjson.annotation.JSONField

/**
 * translateResult defaults to an empty mutable list, never null.
 */
data class OralPracticeRespPayload(
    @JSONField(name = "type")
    var type: String? = null,
    @JSONField(name = "errorCode")
    var errorCode: String? = null,
    @JSONField(name = "errorMsg")
    var errorMsg: String? = null,
    @JSONField(name = "sessionId")
    var sessionId: String? = null,
    @JSONField(name = "translateResult")
    var translateResult: MutableList<OralPracticeTranslateResult> = mutableListOf(),
)
