/*
 * Resolves hostnames through the system DNS and retries only on UnknownHostException, sleeping a
 * jittered, exponentially growing delay between attempts. Each wait blocks the calling thread.
 * Other exceptions pass straight through. With the defaults there are at most three lookups and
 * two waits before the last UnknownHostException is rethrown.
 */
package com.aliyun.tongyi.network.interceptor

import com.aliyun.tongyi.kit.utils.TLogger
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random

class DnsRetryInterceptor(
        private val maxRetries: Int = 2,             // 最大重试次数
        private val initialDelayMillis: Long = 500L, // 初始延迟(ms)
        private val backoffFactor: Double = 1.5,      // 退避因子
        private val maxDelayMillis: Long = 3000L     // 最大延迟上限
) : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        var retryCount = 0

        while (true) {
            try {
                // 尝试系统DNS解析
                return Dns.SYSTEM.lookup(hostname)
            } catch (e: UnknownHostException) {
                // 达到最大重试次数则抛出异常
                if (retryCount >= maxRetries) {
                    // The count covers retries only, not the first attempt, so maxRetries = 0
                    // gives a single lookup with no waiting.
                    throw e
                }

                // 计算带随机抖动的退避延迟
                retryCount++
                try {
                    val delayMs = calculateExponentialBackoffWithJitter(retryCount)
                    TLogger.debug("DnsRetryInterceptor", "DNS $hostname retry $retryCount after $delayMs ms")
                    Thread.sleep(delayMs) // 注意：阻塞当前线程！建议在IO线程使用
                } catch (interrupted: InterruptedException) {
                    // 被中断时恢复中断标记，并抛出原始的解析异常
                    Thread.currentThread().interrupt()
                    // The DNS exception is rethrown rather than the InterruptedException, so
                    // callers still see a lookup failure.
                    throw e
                }
            }
        }
    }

    /**
     * 指数退避算法 + 随机抖动
     * 延迟 = min(初始延迟 * 退避因子^(重试次数-1) 的50%~100%随机值, 最大延迟)
     */
    private fun calculateExponentialBackoffWithJitter(retryCount: Int): Long {
        // With the defaults, retry 1 has a base of 500 ms and waits 250–500 ms, and retry 2 has a
        // base of 750 ms and waits 375–750 ms.
        val baseDelay = initialDelayMillis * backoffFactor.pow(retryCount - 1)
        // 添加随机抖动（50%~100%延迟区间）
        val jitter = Random.nextLong((baseDelay / 2).toLong(), (baseDelay + 1).toLong())
        // The cap applies after jitter is added, and only once the base delay passes
        // maxDelayMillis.
        return min(jitter, maxDelayMillis)
    }
}
