/*
 * Keeps the ten most recent execution records in a fixed ring buffer guarded by one lock.
 * addSnapshot overwrites the oldest slot, and getSnapshots reads the slots from oldest to newest.
 */
package com.alibaba.ability.utils

/**
 * 记录最近的执行链路快照
 * 仅记录最近10条执行记录
 */
object MegaSnapshotUtils {
    private var currentIndex = 0
    private val snapshotQueue = arrayOfNulls<String>(MAX_SIZE)
    private val lock = Any()
    
    private const val MAX_SIZE = 10
    
    /**
     * 添加一条执行记录
     */
    internal fun addSnapshot(hashId: String, bizId: String, ability: String, api: String) {
        val snapshot = "$hashId.$bizId.$ability.$api"
        synchronized(lock) {
            snapshotQueue[currentIndex] = snapshot
            // The modulo wrap sends index 9 back to 0, so the eleventh write replaces the first.
            currentIndex = (currentIndex + 1) % MAX_SIZE
        }
    }
    
    /**
     * 获取快照信息
     */
    fun getSnapshots(): String {
        synchronized(lock) {
            val result = StringBuilder()
            
            for (i in 0 until MAX_SIZE) {
                // Starting at currentIndex visits the oldest slot first; empty slots are skipped,
                // and the result ends with a trailing comma.
                val index = (currentIndex + i) % MAX_SIZE
                val item = snapshotQueue[index]
                if (!item.isNullOrEmpty()) {
                    result.append(item).append(",")
                }
            }
            
            return result.toString()
        }
    }
}
