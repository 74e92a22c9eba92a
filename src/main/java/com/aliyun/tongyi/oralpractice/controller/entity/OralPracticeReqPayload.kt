/*
 * Request payload whose defaults give format "pcm" and sample rate 16000, leaving languages and
 * session null.
 */
package com.aliyun.tongyi.oralpractice.controller.entity

data class OralPracticeReqPayload(
    var format: String? = "pcm",
    var sampleRate: Int? = 16000,
    var sourceLanguage: String? = null,
    var targetLanguage: String? = null,
    var sessionId: String? = null
)
