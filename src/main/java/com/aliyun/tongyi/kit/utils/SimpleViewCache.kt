/*
 * Pools views of one type for reuse. recycleChildren moves a parent's children into a queue, and
 * obtain hands them back oldest first. It calls createView only when the queue is empty.
 */
package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.collections.ArrayDeque

// 通用视图缓存
class SimpleViewCache<V : View>(
    private val createView: (Context) -> V
) {
    private val cachedViews = ArrayDeque<V>()

    fun clear() {
        cachedViews.clear()
    }

    fun obtain(context: Context): V {
        return if (cachedViews.isNotEmpty()) {
            val first = cachedViews.removeFirst()
            first
        } else {
            createView(context)
        }
    }

    fun recycleChildren(parent: ViewGroup) {
        (0 until parent.childCount).forEach {
            val child = parent.getChildAt(it) as V
            cachedViews.addLast(child)
        }
        // Views are detached only after all of them are queued, so the child indices stay valid
        // during the loop.
        parent.removeAllViews()
    }

    val poolSize get() = cachedViews.size
}
