package com.aliyun.tongyi.hybridfeed.vh

import kotlin.jvm.functions.Function2

// Maps every model of this type to the same item layout
class NativeDictionaryCardVHTypeLambda6(
    private val layout: Int
) : Function2<Any, Int, Int> {
    /**
     * Ignores the model and position; always returns the constructor's layout.
     */
    override fun invoke(model: Any, position: Int): Int = layout
}
