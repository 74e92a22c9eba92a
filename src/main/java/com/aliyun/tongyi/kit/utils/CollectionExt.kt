/*
 * Adds map helpers: a for-each whose index counts from 0 in the map's iteration order, and removal
 * of entries by predicate.
 */
package com.aliyun.tongyi.kit.utils

inline fun <K, V> Map<K, V>.forEachIndexed(action: (Int, K, V) -> Unit) {
    var index = 0
    for ((key, value) in this) action(index++, key, value)
}

inline fun <K, V> MutableMap<K, V>.removeIf(predicate: (Map.Entry<K, V>) -> Boolean): Boolean {
    var modified = false
    val iterator = entries.iterator()
    while (iterator.hasNext()) {
        if (predicate(iterator.next())) {
            // Removing through the iterator avoids ConcurrentModificationException; true is
            // returned if any entry went.
            iterator.remove()
            modified = true
        }
    }
    return modified
}
