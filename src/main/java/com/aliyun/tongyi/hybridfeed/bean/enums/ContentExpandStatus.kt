/*
 * Closed set of two expand states, each holding a string name, with a companion extension that
 * turns a nullable string back into its state.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

sealed class ContentExpandStatus(name: String) {

    /**
     * Keeps the Java getter named getName.
     */
    @get:JvmName("getName")
    val name: String = name

    // 叉掉，收起的状态
    object Collapse : ContentExpandStatus("collapse")

    object HalfExpand : ContentExpandStatus("half_expand")

    companion object {
        /**
         * Exact, case-sensitive match against each object's name; null or an unknown string such
         * as "expanded" returns null.
         */
        internal fun String?.getContentMoreStatus(): ContentExpandStatus? {
           return when (this) {
                Collapse.name -> Collapse
                HalfExpand.name -> HalfExpand
                else -> null
            }
        }
    }

}
