package com.aliyun.tongyi.dictionary

/**
 * Lambda: resolves to the given layout. Used when registering an interface
 * in the adapter interface pool.
 */
internal class InterfaceLayoutResolver(private val layout: Int) : Function2<Any, Int, Int> {
    /**
     * Model and position are ignored; every match maps to the same layout.
     */
    override fun invoke(any: Any, position: Int): Int = layout
}
