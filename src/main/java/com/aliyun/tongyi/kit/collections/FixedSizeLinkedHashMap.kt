package com.aliyun.tongyi.kit.collections

/**
 * A map in access order that holds at most [maxSize] entries: putting one more drops the entry
 * used least recently.
 */
class FixedSizeLinkedHashMap<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>(16, 0.75f, true) {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return size > maxSize
    }
}
