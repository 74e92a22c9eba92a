/*
 * Wraps the JDK Cipher in AES/CBC/PKCS5Padding to turn strings into Base64 ciphertext and back,
 * with helpers that build keys and IVs from random bytes or from a string's bytes. The same key
 * and IV pair must be passed to decrypt that encrypt used. Each call builds its own Cipher, so the
 * per-process random key is the only stored state. Failures are logged and come back as an empty
 * string instead of being thrown.
 */
package com.aliyun.tongyi.kit.utils

import android.os.Build
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.Base64
import java.util.Locale
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtil {
    private val TAG: String = "AesUtil"
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val ENCODING = "UTF-8"
    private const val IV = "0000000000000000"
    /**
     * Computed once when the object first loads, so it is the same 32 hex characters for the whole
     * process; as bytes that is 32 long, an AES-256 length for generateKey(String).
     */
    private val randomKey: String = UUID.randomUUID().toString().replace("-", "")

    fun encrypt(plainText: String, secretKey: SecretKey?, iv: IvParameterSpec?): String {
        try {
            //此类提供加密和解密功能
            val cipher = Cipher.getInstance(TRANSFORMATION)
            //初始化加密器
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
            //加密字符串 得到加密后的字节数组
            val bytes = cipher.doFinal(plainText.toByteArray())
            // API 26+ uses java.util.Base64, which never wraps lines; older devices use android
            // Base64 DEFAULT, which does, so newlines are stripped to give the same single-line
            // text. A 5-byte plaintext pads to one 16-byte block, giving 24 Base64 characters.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Base64.getEncoder().encodeToString(bytes)
            } else {
                val encode = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
                encode.replace("\n".toRegex(), "")
            }
        } catch (e: Exception) {
            TLogger.errorWithException(TAG, "encrypt", e)
        }
        return ""
    }

    fun encrypt(plainText: String, secretKey: String, iv: String): String {
        try {
            //此类提供加密和解密功能
            val cipher = Cipher.getInstance(TRANSFORMATION)
            //初始化加密器
            cipher.init(Cipher.ENCRYPT_MODE, generateKey(secretKey), generateIv(iv))
            //加密字符串 得到加密后的字节数组
            val bytes = cipher.doFinal(plainText.toByteArray())
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getEncoder().encodeToString(bytes)
            } else {
                val encode = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
                encode.replace("\n".toRegex(), "")
            }
        } catch (e: Exception) {
            TLogger.errorWithException(TAG, "encrypt", e)
        }
        return ""
    }

    /**
     * A wrong key or IV, bad padding or malformed Base64 is logged and yields an empty string,
     * just like an empty plaintext would. On API 26+ the basic decoder rejects line breaks, so
     * input must be single-line.
     */
    fun decrypt(cipherText: String?, secretKey: SecretKey?, iv: IvParameterSpec?): String {
        try {
            //此类提供加密和解密功能
            val cipher = Cipher.getInstance(TRANSFORMATION)
            //初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
            //解密
            val bytes = cipher.doFinal(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    Base64.getDecoder().decode(cipherText)
                else
                    android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT)
            )
            return String(bytes, Charset.forName(ENCODING))
        } catch (e: Exception) {
            TLogger.errorWithException(TAG, "decrypt", e)
        }
        return ""
    }

    /**
     * 32 random bytes give an AES-256 key.
     */
    fun generateKey(): SecretKey {
        val keyBytes = ByteArray(32)
        val random = SecureRandom()
        random.nextBytes(keyBytes)
        return SecretKeySpec(keyBytes, ALGORITHM)
    }

    fun generateKey(key: String): SecretKey {
        return SecretKeySpec(
            key.toByteArray(),
            ALGORITHM
        )
    }

    /**
     * 16 bytes matches the AES block size that CBC needs for its IV.
     */
    fun generateIv(): IvParameterSpec {
        val ivBytes = ByteArray(16)
        val random = SecureRandom()
        random.nextBytes(ivBytes)
        return IvParameterSpec(ivBytes)
    }

    fun generateIv(iv: String): IvParameterSpec {
        return IvParameterSpec(
            iv.toByteArray()
        )
    }

    fun getRandomKey(): String {
        return randomKey
    }

    /**
     * Masking with 255 turns a signed byte such as -1 into FF, and single digits get a leading 0,
     * so [0x0A, -1] yields "0AFF", two characters per byte.
     */
    fun bytesToHexString(bArr: ByteArray): String {
        val sb = StringBuffer(bArr.size)
        for (b in bArr) {
            val hexString = Integer.toHexString(b.toInt() and 255)
            if (hexString.length < 2) {
                sb.append(0)
            }
            sb.append(hexString.uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }

    /**
     * DEFAULT output here keeps its line breaks, unlike encrypt.
     */
    fun byte2Base64(bytes: ByteArray?): String {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
    }
}
