/*
 * Extension helpers that run a block depending on a nullable Boolean's value or on a receiver's
 * nullness, then return a result for chaining.
 */
package com.alrivik.feature.mellazo2.tools.func

/**
 * 处理variable为false的情况
 */
inline fun Boolean?.runIfFalse(block: () -> Unit): Boolean {
    // Null is neither true nor false here, so a null receiver never runs the block.
    val res = this == false
    if (res) {
        block()
    }
    return res
}

inline fun Boolean?.runIfTrue(block: () -> Unit): Boolean {
    val res = this == true
    if (res) {
        block()
    }
    return res
}

inline fun Any?.runIfNull(block: () -> Unit): Any? {
    if (this != null) return this
    block()
    return null
}


inline fun Any?.runIfNotNull(block: () -> Unit): Any? {
    if (this != null) {
        block()
    }
    return this
}
