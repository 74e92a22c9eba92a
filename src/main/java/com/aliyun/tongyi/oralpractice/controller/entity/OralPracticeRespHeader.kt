/*
 * Response header of three nullable strings, each defaulting to null.
 */
package com.aliyun.tongyi.oralpractice.controller.entity

data class OralPracticeRespHeader(
    var name: String? = null,
    var version: String? = null,
    var requestId: String? = null,
)
