package com.aliyun.tongyi.hybridfeed.vh

import kotlin.jvm.functions.Function2

/**
 * Same fixed mapping, registered in typePool for concrete types.
 */
class TypeLambda(val layout: Int) : Function2<Any, Int, Int> {

    override fun invoke(model: Any, position: Int): Int = layout
}
