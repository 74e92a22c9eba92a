/*
 * Maps tracer names to versions and, lazily, to tracer configs. The test config is built once on
 * first access to configMap and samples every span (rate 1.0). Only uploadRightNow changes with
 * prepare mode. Both maps use the same name constant, so a new tracer needs an entry in each.
 */
package com.aliyun.ut.tracing

import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.efs.tracing.TracerConfig

object TYTraceConstant {

    const val TRACER_NAME_TEST = "test"

    val nameMap = mapOf(
        TRACER_NAME_TEST to "1.0.0"
    )

    val configMap by lazy {
        mapOf(
            TRACER_NAME_TEST to tracerConfigTest
        )
    }

    private val tracerConfigTest : TracerConfig by lazy {
        val tracerConfig = TracerConfig()
        // Uid, bid and rel are left null on this config.
        tracerConfig.uid = null
        tracerConfig.bid = null
        tracerConfig.rel = null
        // 默认span过期时间：2分钟
        tracerConfig.spanTimeout = 2 * 60 * 1000
        // 默认上传时机：自定义
        if (EnvModeUtils.isPrepareMode()) {
            tracerConfig.uploadRightNow = true
            tracerConfig.sampleRate = 1.0
        } else {
            tracerConfig.uploadRightNow = false
            tracerConfig.sampleRate = 1.0
        }

        val cacheConfig = tracerConfig.tracerCacheConfig
        // 是否自动清理已上传文件
        cacheConfig.autoCleanAfterUploaded = false
        // 磁盘缓存大小
        cacheConfig.cacheMaxSize = 20
        // 磁盘缓存时间：5分钟
        cacheConfig.cacheExpireTime = 5 * 60 * 1_000

        tracerConfig
    }

}
