package com.bririlin.kmp.base.cms

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/** The shared modules' view of the app's cloud settings (CMS parameters). */
object CMSService {
    fun getParamConfig(key: String, defaultValue: String): String =
        com.uc.sdk.cms.CMSService.getInstance().getParamConfig(key, defaultValue) ?: defaultValue

    /** "1"/"true" is on, "0"/"false" off; anything else, or no value, gives the default. */
    fun getParamBoolean(key: String, defaultValue: Boolean): Boolean =
        when (getParamConfig(key, "").lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> defaultValue
        }

    fun getParamInt(key: String, defaultValue: Int): Int = getParamConfig(key, "").toIntOrNull() ?: defaultValue

    /** A data setting (JSON object) by its key; null when the CMS has none or it is no object. */
    fun getMultiDataConfig(key: String): JsonObject? =
        com.uc.sdk.cms.CMSService.getInstance().getDataConfigJson(key)?.let {
            runCatching { Json.parseToJsonElement(it) as? JsonObject }.getOrNull()
        }
}

fun getCMSService(): CMSService = CMSService
