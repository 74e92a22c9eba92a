/*
 * Process-wide settings for the enhancement code; ProjEnhanceImpl passes enableApolloProxy into
 * every prepareProjUrl call.
 */
package com.uc.mirror.enhance

object CastEnhanceConfig {

    /**
     * 注入线程池
     */
    var threadPool: CastEnhanceThreadPool? = null

    /**
     * 是否开启加速代理
     */
    var enableApolloProxy: Boolean = true

    /**
     * 读取超时时间
     */
    var readTimeout: Int = 30_000
}
