package com.aliyun.tongyi.dictionary

/**
 * Lambda: resolves to the given layout. Used when registering a class
 * in the adapter type pool.
 */
internal class TypeLayoutResolver(private val layout: Int) : Function2<Any, Int, Int> {
    /**
     * Model and position are ignored, so all matched items share one layout.
     */
    override fun invoke(any: Any, position: Int): Int = layout
}
