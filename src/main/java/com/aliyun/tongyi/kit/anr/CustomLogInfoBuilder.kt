package com.aliyun.tongyi.kit.anr

import com.uc.crashsdk.export.CustomLogInfo

/**
 * 构建 crash sdk 的自定义日志：日志类型、聚合用的函数签名和异常堆栈。
 */
class CustomLogInfoBuilder(private val logType: String) {
    private var throwable: Throwable? = null
    private var stackFunc: String? = null

    fun stack(throwable: Throwable): CustomLogInfoBuilder {
        this.throwable = throwable
        return this
    }

    fun stackFunc(stackFunc: String): CustomLogInfoBuilder {
        this.stackFunc = stackFunc
        return this
    }

    fun build(): CustomLogInfo {
        val data = StringBuffer()
        stackFunc?.let { data.append("stack func: ").append(it).append('\n') }
        throwable?.let { data.append(it.stackTraceToString()) }
        return CustomLogInfo(data, logType)
    }
}
