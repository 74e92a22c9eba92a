/*
 * Singleton whose invoke returns at once, for any place that needs a `() -> Unit`.
 */
package com.aliyun.tongyi.airetouch

// No-op callback
object SelectImageAction1: () -> Unit {
    override fun invoke() {

    }
}
