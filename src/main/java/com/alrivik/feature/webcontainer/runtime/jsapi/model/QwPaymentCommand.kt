/*
 * Carries a payment command's inputs; every field is nullable and defaults to null, so callers may
 * omit any of them.
 */
package com.alrivik.feature.webcontainer.runtime.jsapi.model

import org.json.JSONObject

data class QwPaymentCommand(
    val authParams: JSONObject? = null,
    val orderIds: List<String>? = null,
    val extInfo: String? = null,
    val encryptedExtInfo: String? = null,
    val alipayInfo: String? = null
)
