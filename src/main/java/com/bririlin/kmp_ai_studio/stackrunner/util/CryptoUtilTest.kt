/*
 * Checks CryptoUtil by hand with round trips: each case encrypts a sample, decrypts the result and
 * prints whether it matches the input. runAllTests calls the four cases one after another. A
 * mismatch only prints 失败 and throws nothing, so failures show up only in the console output.
 */
package com.bririlin.kmp_ai_studio.stackrunner.util

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * CryptoUtil  的测试类
 */
class CryptoUtilTest {

    /**
     * 测试基本加密解密功能
     */
    fun testBasicEncryption() {
        println("=== 测试基本加密解密功能 ===")

        // 原始文本
        val originalText = "这是一段需要加密的文本"
        println("原始文本: $originalText")

        // 加密
        val encrypted = CryptoUtil.encrypt(originalText)
        println("加密后: $encrypted")

        // 解密
        val decrypted = CryptoUtil.decrypt(encrypted)
        println("解密后: $decrypted")

        // 验证
        println("测试结果: ${if (originalText == decrypted) "成功" else "失败"}")
        println()
    }

    /**
     * 测试文件内容加密解密功能
     */
    fun testFileEncryption() {
        println("=== 测试文件内容加密解密功能 ===")

        // 原始文本
        val fileContent = """这是一个测试文件的内容。
包含多行文本。
可能还包含一些特殊字符：!@#$%^&*()_+
以及一些数字：1234567890"""
        println("原始文件内容: \n$fileContent")

        // 加密
        val encrypted = CryptoUtil.encryptFileContent(fileContent)
        println("加密后: $encrypted")

        // 解密
        val decrypted = CryptoUtil.decryptFileContent(encrypted)
        println("解密后: \n$decrypted")

        // 验证
        println("测试结果: ${if (fileContent == decrypted) "成功" else "失败"}")
        println()
    }

    /**
     * 测试无缓存加密功能
     */
    fun testEncryptionWithoutCache() {
        println("=== 测试不使用缓存的加密 ===")

        // 原始文本
        val originalText = "这是一段不使用缓存加密的文本"
        println("原始文本: $originalText")

        // 加密（不使用缓存）
        val encrypted = CryptoUtil.encrypt(originalText, withCache = false)
        println("加密后(不使用缓存): $encrypted")

        // 解密
        val decrypted = CryptoUtil.decrypt(encrypted)
        println("解密后: $decrypted")

        // 验证
        println("测试结果: ${if (originalText == decrypted) "成功" else "失败"}")
        println()
    }

    /**
     * 测试 JSON 加密解密功能
     */
    fun testJsonEncryption() {
        println("=== 测试 JSON 加密解密功能 ===")

        // 创建一个简单的 JSON 对象
        val jsonObject = buildJsonObject {
            put("name", "测试用户")
            put("age", 30)
            put("email", "test@example.com")
            put("isVip", true)
        }

        // 转换为 JSON 字符串
        val jsonString = jsonObject.toString()
        println("原始 JSON: $jsonString")

        // 加密 JSON
        val encryptedJson = CryptoUtil.encryptJson(jsonString)
        println("加密后: $encryptedJson")

        // 解密 JSON
        val decryptedJson = CryptoUtil.decryptJson(encryptedJson)
        println("解密后: $decryptedJson")

        // 验证
        println("测试结果: ${if (jsonString == decryptedJson) "成功" else "失败"}")
        println()
    }

    /**
     * 运行所有测试
     */
    fun runAllTests() {
        println("开始测试 CryptoUtil 工具类...")
        println("----------------------------------------")

        // Each case builds its own input and checks its own round trip, so the order here only
        // shapes the printed log.
        testBasicEncryption()
        testJsonEncryption()
        testFileEncryption()
        testEncryptionWithoutCache()

        println("----------------------------------------")
        println("CryptoUtil 测试完成")
    }
}
