/*
 * Provides list helpers that synchronize on the list object itself, plus a null-to-empty string
 * helper. They only exclude other code that also synchronizes on the same list.
 */
package com.alrivik.feature.video.proj

import java.util.LinkedList

internal fun <T> MutableList<T>.addSafely(o: T) {
    synchronized(this) {
        this.add(o)
    }
}

internal fun <T> MutableList<T>.clearSafely() {
    synchronized(this) {
        this.clear()
    }
}

/**
 * The copy is taken under the lock and the callbacks run after it is released. A callback can
 * therefore add or remove elements without disturbing this iteration, and it holds no lock while
 * it runs.
 */
internal fun <T> List<T>.forEachSafely(cb: (T)->Unit) {
    var item: T? = null
    // 单个元素直接回调，多个元素复制后在锁外遍历
    val toIter = synchronized(this) {
        if (isEmpty()) {
            return
        }
        if (size == 1) {
            item = get(0)
            null
        } else {
            LinkedList(this)
        }
    }
    if (item != null) {
        cb(item!!)
        return
    }
    toIter!!.forEach {
        cb.invoke(it)
    }
}

internal fun <T> MutableList<T>.removeSafely(o: T) {
    synchronized(this) {
        this.remove(o)
    }
}

internal fun nullToEmpty(s: String?): String {
    return s ?: ""
}
