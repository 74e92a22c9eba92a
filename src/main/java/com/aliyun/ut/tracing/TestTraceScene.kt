/*
 * Builds the tracer settings for the test scene once, on first access; only upload timing depends
 * on prepare mode, while sampling stays full in both branches.
 */
package com.aliyun.ut.tracing

import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.ut.DeviceUtils
import com.efs.tracing.TracerConfig

object TestTraceScene : ITraceScene {
    override val name: String
        get() = "test"

    override val tracerVersion: String
        get() = "1.0.0"

    override val tracerConfig: TracerConfig by lazy {
        val tracerConfig = TracerConfig()
        tracerConfig.bid = null
        tracerConfig.rel = null
        tracerConfig.uid = DeviceUtils.getUtdid()
        tracerConfig.spanTimeout = 2 * 60 * 1000
        // Prepare mode uploads spans right away; otherwise upload is not immediate.
        if (EnvModeUtils.isPrepareMode()) {
            tracerConfig.uploadRightNow = true // 立即上传
            tracerConfig.sampleRate = 1.0 // 全部采样
        } else {
            tracerConfig.uploadRightNow = false
            tracerConfig.sampleRate = 1.0 // 全部采样
        }
        val tracerCacheConfig = tracerConfig.tracerCacheConfig
        // Uploaded entries stay cached, limited by the size of 20 and the 300000 expire time.
        tracerCacheConfig.autoCleanAfterUploaded = false
        tracerCacheConfig.cacheMaxSize = 20
        tracerCacheConfig.cacheExpireTime = 5 * 60 * 1000

        tracerConfig
    }
}
