package com.aliyun.tongyi.assistant.viewmodel

import java.util.function.BiConsumer

/**
 * 把 Kotlin 函数包装成 BiConsumer，供 CompletableFuture 完成回调使用；参数可能为 null。
 */
private class FunctionBiConsumer(
    private val function: (Any?, Any?) -> Unit,
) : BiConsumer<Any?, Any?> {
    override fun accept(
        t: Any?,
        u: Any?,
    ) {
        // Arguments pass through unchanged, nulls included, with no cast or check.
        function.invoke(t, u)
    }
}
