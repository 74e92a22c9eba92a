/*
 * Defines getValueByKeyPath, the dot-path lookup used by the filter, sum and sort helpers of the
 * data parser. @file:JvmName fixes the name of the Java class that holds it.
 */
@file:JvmName("DXDataParserTyDataKt")

package com.aliyun.tongyi.dinamicx.register

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

@Transient
private var surgeonFlag: ISurgeon? = null

/**
 * Resolves a dot-separated key path through nested maps and lists (list segments are indices).
 */
fun <K, V> Map<K, V>.getValueByKeyPath(keyPath: String): Any? {
    if (InstrumentAPI.support(surgeonFlag, "-2092575185")) {
        return surgeonFlag!!.`surgeon$dispatch`(
            "-2092575185",
            arrayOf(this, keyPath)
        )
    }
    // Each segment moves one level down: "a.1.b" over {a:[x, {b:5}]} gives 5.
    val keys = keyPath.split(".")
    var current: Any? = this
    for (key in keys) {
        when (current) {
            is Map<*, *> -> {
                current = (current as? Map<*, *>)?.get(key)
            }

            is List<*> -> {
                // A segment that is not a number, an out-of-range index, or a scalar or null
                // reached before the path ends gives null.
                val index = key.toIntOrNull() ?: return null
                current = (current as? List<*>)?.getOrNull(index)
            }

            else -> {
                return null
            }
        }
    }
    return current
}
