/*
 * Rewrites a URL into one whose path is the MD5 hex digest of the full original URL plus ".m3u8",
 * keeping the scheme, host and any non-standard port. URLs that cannot be parsed, or that have no
 * host, come back unchanged.
 */
package com.uc.mirror.enhance

import com.uc.mirror.ProjLog
import java.net.URI
import java.security.MessageDigest

class URLUtil {
    companion object {

        private fun byteToHexString(bytes: ByteArray?): String? {
            return if (bytes == null || bytes.size == 0) {
                null
            } else {
                val buf = StringBuffer(bytes.size * 2)
                for (i in bytes.indices) {
                    // Bytes below 16 get a leading zero so each byte yields two hex digits; for
                    // example, 0x0a gives "0a".
                    if (bytes[i].toInt() and 0xFF < 16) buf.append("0")
                    buf.append(java.lang.Long.toString((bytes[i].toLong() and 0xFF), 16))
                }
                buf.toString()
            }
        }

        private fun calculateMD5(input: String): String {
            return try {
                val digest = MessageDigest.getInstance("MD5")
                digest.update(input.toByteArray())
                // Any digest failure falls back to the input's hashCode written as a decimal
                // string.
                byteToHexString(digest.digest()) ?: input.hashCode().toString()
            } catch (e: Exception) {
                ProjLog.e("VideoCastProjEnhanceImpl", "calculateMD5 error: ${e.message}")
                input.hashCode().toString()
            }
        }

        /**
         * 处理URL并返回新的URL
         * @param originalUrl 原始URL
         * @return 处理后的新URL
         */
        fun processUrlWithMD5Path(originalUrl: String): String {
            try {
                val uri = URI(originalUrl)
                val scheme = uri.scheme ?: "http"
                val host = uri.host ?: ""
                val port = uri.port

                if (host.isEmpty() || scheme.isEmpty()) {
                    return originalUrl
                }

                // 计算原始URL的MD5值
                val md5Path = calculateMD5(originalUrl)

                // 构建新的URL
                val newUrl = buildString {
                    append(scheme)
                    append("://")
                    append(host)

                    // 只有当端口不是默认端口时才添加端口号
                    if (port != -1 && port != 80 && port != 443) {
                        append(":")
                        append(port)
                    }

                    // The original path, query and fragment are all replaced. Two URLs that differ
                    // only in their query still get different digests, but the query itself is
                    // lost.
                    append("/$md5Path.m3u8")
                }

                return newUrl
            } catch (e: Exception) {
                // 解析失败时返回原始URL
                return originalUrl
            }
        }
    }
}
