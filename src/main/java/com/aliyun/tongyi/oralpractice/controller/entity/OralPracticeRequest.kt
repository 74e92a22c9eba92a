/*
 * Pairs a nullable request header and payload, neither with a default.
 */
package com.aliyun.tongyi.oralpractice.controller.entity

data class OralPracticeRequest(
    var header: OralPracticeReqHeader?,
    var payload: OralPracticeReqPayload?,
)
