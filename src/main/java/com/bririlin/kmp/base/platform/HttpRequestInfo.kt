package com.bririlin.kmp.base.platform

import com.alibaba.wireless.security.open.SecurityGuardManager
import com.alrivik.business.us.cd.CDParamsService
import com.ucweb.common.util.ContextManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The KMP modules' request data encryption on Android: the security SDK's static data encryption (AES, mode 16) under
 * the external key that the app's security image holds. A failure gives an empty string.
 */
object HttpRequestInfo {
    private const val MODE_AES = 16
    private const val EXTERNAL_KEY_NAME = "dorvebex_external_key"
    private val encryptCache = ConcurrentHashMap<String, String>()

    private fun guard() = SecurityGuardManager.getInstance(ContextManager.getApplicationContext())

    private fun externalKey(): String = guard().staticDataStoreComp?.getExtraData(EXTERNAL_KEY_NAME, "") ?: ""

    /** The app's experiment bucket that the asset service's requests carry (the cloud parameter "app_bucket"). */
    val bucket: String
        get() = CDParamsService.getInstance().getParamValue("app_bucket", "")

    /** With withCache, the same text is encrypted once and its result reused. */
    fun encryptByDorvebexExternalKey(data: String, withCache: Boolean): String {
        if (withCache) encryptCache[data]?.let { return it }
        val result = try {
            guard().staticDataEncryptComp.staticSafeEncrypt(MODE_AES, externalKey(), data, "") ?: ""
        } catch (e: Exception) {
            ""
        }
        if (withCache && result.isNotEmpty()) encryptCache[data] = result
        return result
    }

    fun decrypt(data: String): String = try {
        guard().staticDataEncryptComp.staticSafeDecrypt(MODE_AES, externalKey(), data, "") ?: ""
    } catch (e: Exception) {
        ""
    }
}
