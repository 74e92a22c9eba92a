/*
 * Wraps the SecurityGuard SDK for reading stored extra data, static encryption and decryption, and
 * request signing. Every call fetches the SecurityGuardManager for SystemUtils.sApplication and
 * passes authCode to the component. The encrypt and decrypt helpers catch any exception, print it
 * and return null.
 */
package com.aliyun.tongyi.utils

import com.alibaba.wireless.security.open.SecException
import com.alibaba.wireless.security.open.SecurityGuardManager
import com.alibaba.wireless.security.open.SecurityGuardParamContext
import com.aliyun.tongyi.kit.utils.SystemUtils
import kotlin.jvm.JvmStatic

object SecurityGuardHelper {

    /**
     * Passed as the auth code to every component call, and also returned by getExtraData when the
     * store component is null.
     */
    private val authCode = ""

    @JvmStatic
    @Throws(SecException::class)
    fun getExtraData(key: String): String {
        return SecurityGuardManager.getInstance(SystemUtils.sApplication).staticDataStoreComp?.getExtraData(key, authCode) ?: authCode
    }

    fun getStaticSafeDecrypt(appKey: String, strEncrypted: String): String? {
        try {
            // Uses the same first argument, 16, as the two encrypt helpers.
            return SecurityGuardManager.getInstance(SystemUtils.sApplication)
                .staticDataEncryptComp
                .staticSafeDecrypt(16, appKey, strEncrypted, authCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Makes exactly the same SDK call as staticSafeEncrypt.
     */
    fun staticBinarySafeEncryptNoB64(appKey: String, content: String): String? {
        try {
            return SecurityGuardManager.getInstance(SystemUtils.sApplication)
                .staticDataEncryptComp
                .staticSafeEncrypt(16, appKey, content, authCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun staticSafeEncrypt(appKey: String, strEncrypted: String): String? {
        try {
            return SecurityGuardManager.getInstance(SystemUtils.sApplication)
                .staticDataEncryptComp
                .staticSafeEncrypt(16, appKey, strEncrypted, authCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(SecException::class)
    fun signString(appKey: String, needSignString: String): String? {
        // Fetching the manager and component sits outside the try, so their exceptions reach the
        // caller; only signRequest failures turn into null.
        val comp = SecurityGuardManager.getInstance(SystemUtils.sApplication).secureSignatureComp

        val map: MutableMap<String, String?> = HashMap()
        map["INPUT"] = needSignString
        val context = SecurityGuardParamContext()
        context.appKey = appKey
        context.paramMap = map
        context.requestType = 3

        try {
            return comp.signRequest(context, authCode)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
