/*
 * Sends all string encryption and decryption through HttpRequestInfo. The JSON and file-content
 * variants are plain aliases that add no processing of their own.
 */
package com.bririlin.kmp_ai_studio.stackrunner.util

import com.bririlin.kmp.base.platform.HttpRequestInfo

/**
 * 加密解密工具类
 */

object CryptoUtil {
    /**
     * 加密字符串
     * @param data 要加密的字符串
     * @param withCache 是否使用缓存，默认为 true
     * @return 加密后的字符串
     */
    fun encrypt(data: String, withCache: Boolean = true): String {
        // The withCache flag is passed on unchanged, so what it does is decided inside
        // HttpRequestInfo.
        return HttpRequestInfo.encryptByDorvebexExternalKey(data, withCache)
    }

    fun encryptJson(jsonData: String, withCache: Boolean = true): String = encrypt(jsonData, withCache)

    fun encryptFileContent(fileContent: String, withCache: Boolean = true): String = encrypt(fileContent, withCache)


    /**
     * 解密字符串
     * @param data 要解密的字符串
     * @return 解密后的字符串
     */

    fun decrypt(data: String): String {
        // Decryption takes no cache flag. Text encrypted with or without the cache goes through
        // this same call.
        return HttpRequestInfo.decrypt(data)
    }

    fun decryptJson(encryptedData: String): String = decrypt(encryptedData)

    fun decryptFileContent(encryptedData: String): String = decrypt(encryptedData)

}
