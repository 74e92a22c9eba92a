/*
 * Type-pool layout selector that returns its fixed layout for any model and position.
 */
package com.aliyun.tongyi.hybridfeed.vh


class TypeLambda(val layout: Int) : Function2<Any, Int, Int> {

    override fun invoke(model: Any, position: Int): Int = layout
}
