/*
 * Returns the layout given at construction for every card and position, ignoring both arguments.
 */
package com.aliyun.tongyi.hybridfeed.vh

class NativeDictionaryCardVHAddType9(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(card: Any, pos: Int): Int {
        return layout
    }
}
