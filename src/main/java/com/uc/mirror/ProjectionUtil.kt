/*
 * Null-tolerant list helpers that lock on the list itself; a null receiver is a no-op.
 */
package com.uc.mirror

import java.util.LinkedList

fun <T> MutableList<T>?.safeAdd(item: T) {
    synchronized(this ?: return) {
        this.add(item)
    }
}

fun <T> MutableList<T>?.safeRemove(item: T) {
    synchronized(this ?: return) {
        this.remove(item)
    }
}

fun <T> MutableList<T>?.safeClear() {
    synchronized(this ?: return) {
        this.clear()
    }
}

// Takes a snapshot under the lock and invokes the callback outside of it.
fun <T> List<T>?.safeLoop(cb: (T) -> Unit) {
    // Holding one element avoids copying; with several, a LinkedList copy lets cb run without the
    // lock, so cb may modify the list.
    var item: T? = null
    var copy: List<T>? = null
    synchronized(this ?: return) {
        if (this.isEmpty()) {
            return
        }

        if (this.size == 1) {
            item = this[0]
        } else {
            copy = LinkedList<T>(this)
        }
    }
    val single = item
    if (single != null) {
        cb(single)
    } else {
        copy?.forEach {
            cb(it)
        }
    }
}

fun safeString(str: String?) = str ?: ""
