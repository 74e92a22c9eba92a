/*
 * Retry settings; createDefault equals RetryConfig(), so maxRetryCount is 1.
 */
package com.uc.mirror.model

/// 重试时使用的配置
data class RetryConfig(val maxRetryCount: Int = 1) {

    companion object {
        fun createDefault(): RetryConfig = RetryConfig()
    }
}
