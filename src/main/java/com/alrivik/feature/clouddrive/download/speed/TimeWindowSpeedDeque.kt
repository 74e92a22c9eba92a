/*
 * Keeps a time-ordered list of per-bucket byte counts, oldest at the head. appendEmpty adds -1
 * placeholders at the tail, addToBucket accumulates into them, and dropOldest trims the head so
 * the window slides forward.
 */
package com.alrivik.feature.clouddrive.download.speed

import java.util.LinkedList

/**
 * 时间窗口内各桶数值的容器，内部用 Java [LinkedList] 保存。
 */
class TimeWindowSpeedDeque {
    private val buckets = LinkedList<Long>()

    fun snapshot(): List<Long> = if (buckets.size > 0) buckets.toList() else emptyList()

    fun recentBuckets(n: Int): List<Long> {
        val count = minOf(buckets.size, n)
        // The order is newest first: with buckets [a, b, c] and n = 2, the result is [c, b].
        return if (count > 0) buckets.asReversed().take(count) else emptyList()
    }

    /**
     * An index past the end reads as 0 instead of throwing.
     */
    fun bucketAt(index: Int): Long = if (index < buckets.size) buckets[index] else 0L

    fun bucketIterator(): Iterator<Long> = buckets.iterator()

    fun appendEmpty(n: Int) {
        repeat(n) {
            buckets.addLast(-1L)
        }
    }

    fun clear() {
        if (buckets.size > 0) buckets.clear()
    }

    fun dropOldest(n: Int) {
        var i = 0
        // Stops early once the list is empty, so n larger than size() just clears it.
        while (i < n && buckets.size > 0) {
            buckets.removeFirst()
            i++
        }
    }

    fun size(): Int = buckets.size

    /** 第 i 个桶累加 l */
    fun addToBucket(index: Int, value: Long) {
        // Out-of-range indices are ignored. An empty bucket (-1) takes value in place of -1.
        if (index in 0 until buckets.size) {
            buckets[index] = if (buckets[index] == -1L) value else buckets[index] + value
        }
    }
}

/**
 * 各桶数值求和。
 */
fun List<Long>.sumOfBytes(): Long {
    var s = 0L
    for (item in this) s += item
    return s
}
