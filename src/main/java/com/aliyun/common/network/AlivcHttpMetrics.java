package com.aliyun.common.network;

import com.aliyun.aio.keep.CalledByNative;

/**
 * <p> 网络请求各阶段耗时 (ms), 包括发送, 接收, 读取等耗时;
 *
 */
@CalledByNative
class AlivcHttpMetrics {
    /**
     * 发送body耗时;
     */
    long sendTimeMs;

    /**
     * 读取body耗时；
     */
    long readTimeMs;

    /**
     * 服务端返回耗时，即发送和收到回包之间的耗时；
     */
    long responseTimeMs;

    /**
     * 建联耗时；
     */
    long connectTimeMs;

    /**
     * 整体请求耗时；
     */
    long totalTimeMs;
}
