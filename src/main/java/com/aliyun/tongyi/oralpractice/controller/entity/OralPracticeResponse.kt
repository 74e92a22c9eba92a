package com.aliyun.tongyi.oralpractice.controller.entity

import java.io.Serializable

/**
 * 说明：口语练习响应结果
 */
data class OralPracticeResponse (
    var header: OralPracticeRespHeader? = null,
    var payload: OralPracticeRespPayload? = null
): Serializable
