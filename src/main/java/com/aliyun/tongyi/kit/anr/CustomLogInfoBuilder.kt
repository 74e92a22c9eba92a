package com.aliyun.tongyi.kit.anr

import com.uc.crashsdk.export.CustomLogInfo

/**
 * 构建 crash sdk 的自定义日志：日志类型、聚合用的函数签名和哈希、键值、异常堆栈和各段正文。
 */
class CustomLogInfoBuilder(private val logType: String) {
    private var throwable: Throwable? = null
    private var stackFunc: String? = null
    private var stackHash: String? = null
    private var uploadNow = false
    private val values = LinkedHashMap<String, Any?>()
    private val sections = ArrayList<String>()

    fun stack(throwable: Throwable): CustomLogInfoBuilder {
        this.throwable = throwable
        return this
    }

    fun stackFunc(stackFunc: String): CustomLogInfoBuilder {
        this.stackFunc = stackFunc
        return this
    }

    /** Groups the log under this hash instead of one worked out from its stack. */
    fun stackHash(stackHash: String): CustomLogInfoBuilder {
        this.stackHash = stackHash
        return this
    }

    fun uploadNow(uploadNow: Boolean): CustomLogInfoBuilder {
        this.uploadNow = uploadNow
        return this
    }

    /** A "key: value" line of the log's head; a later put of the same key replaces the value. */
    fun put(key: String, value: Any?): CustomLogInfoBuilder {
        values[key] = value
        return this
    }

    /** A block of the log's body, set apart from the others by a blank line. */
    fun addSection(section: String): CustomLogInfoBuilder {
        sections.add(section)
        return this
    }

    fun build(): CustomLogInfo {
        val data = StringBuffer()
        stackFunc?.let { data.append("stack func: ").append(it).append('\n') }
        stackHash?.let { data.append("stack hash: ").append(it).append('\n') }
        for ((key, value) in values) {
            data.append(key).append(": ").append(value).append('\n')
        }
        throwable?.let { data.append(it.stackTraceToString()) }
        for (section in sections) {
            data.append('\n').append(section).append('\n')
        }
        return CustomLogInfo(data, logType).apply { mUploadNow = uploadNow }
    }
}
