/*
 * Callback for recording and checking which item ids were exposed.
 */
package com.aliyun.tongyi.discovery

interface OnExposedItemListener {
    fun add(id: String)
    operator fun contains(id: String): Boolean
}
