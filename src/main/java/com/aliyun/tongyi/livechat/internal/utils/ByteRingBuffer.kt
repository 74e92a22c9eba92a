/*
 * Fixed-size byte FIFO behind one lock. write appends as many bytes as fit, read removes the
 * oldest bytes, and peek copies them without consuming them. The indices wrap modulo capacity, and
 * isFull tells full from empty when they meet. Each public query locks separately, so a derived
 * value such as getFreeSpace can be stale once another thread reads or writes.
 */
package com.aliyun.tongyi.livechat.internal.utils

/**
 * 线程安全的字节环形缓冲区
 *
 * @property capacity 缓冲区容量（字节）
 */
class ByteRingBuffer(@get:JvmName("capacityBytes") val capacity: Int) {

    companion object {
        private const val TAG = "ByteRingBuffer"
    }

    // 环形缓冲区存储
    private var buffer = ByteArray(capacity)

    // 读指针，指向下次读取的位置
    private var readIndex = 0

    // 写指针，指向下次写入的位置
    private var writeIndex = 0

    // 读写指针重合时区分满与空
    private var isFull = false

    // 用于同步的锁对象
    private val lock = Any()

    /**
     * 返回缓冲区容量（字节）
     */
    fun getCapacity(): Int = capacity

    /**
     * 返回当前可读字节数（私有方法，不加锁）
     */
    private fun getAvailableInternal(): Int {
        // With capacity 8, read index 6 and write index 3, there are 3 + (8 − 6) = 5 readable
        // bytes, at indices 6, 7, 0, 1, 2.
        if (isFull) return capacity
        return if (writeIndex >= readIndex) {
            writeIndex - readIndex
        } else {
            writeIndex + (capacity - readIndex)
        }
    }

    /**
     * 返回当前可读字节数
     */
    fun getAvailable(): Int = synchronized(lock) { getAvailableInternal() }

    val available: Int
        /**
         * The JVM names capacityBytes and availableBytes stop these getters from clashing with the
         * getCapacity() and getAvailable() functions, which have the same JVM signatures.
         */
        @JvmName("availableBytes") get() = getAvailable()

    /**
     * 返回当前剩余可写空间
     */
    fun getFreeSpace(): Int = capacity - getAvailable()

    /**
     * 检查缓冲区是否为空
     */
    fun isEmpty(): Boolean = getAvailable() <= 0

    /**
     * 清空缓冲区
     */
    fun clear() = synchronized(lock) {
        buffer = ByteArray(capacity)
        readIndex = 0
        writeIndex = 0
        isFull = false
    }

    fun clean() = clear()

    /**
     * 获取缓冲区中未读取的数据大小
     * @return 数据大小（字节）
     */
    val size: Int
        get() = getAvailable()

    /**
     * 写入字节数组到缓冲区
     *
     * @param data 要写入的数据
     * @return 实际写入的字节数
     */
    fun write(data: ByteArray): Int = synchronized(lock) {
        // 计算可写入的最大字节数
        val availableSpace = capacity - getAvailableInternal()
        // Bytes beyond the free space are dropped and show only in the returned count. With
        // capacity 0 the method returns here, before any modulo by zero.
        val bytesToWrite = data.size.coerceAtMost(availableSpace)

        if (bytesToWrite <= 0) return 0

        var dataOffset = 0
        var remaining = bytesToWrite

        while (remaining > 0) {
            // The data goes in at most two chunks. With capacity 8, write index 6 and 5 bytes, 2
            // go to 6..7 and 3 go to 0..2, leaving the write index at 3.
            val chunkSize = remaining.coerceAtMost(capacity - writeIndex)
            System.arraycopy(data, dataOffset, buffer, writeIndex, chunkSize)
            writeIndex = (writeIndex + chunkSize) % capacity
            dataOffset += chunkSize
            remaining -= chunkSize
        }
        // This is reached only after at least one byte was written, so equal indices here mean
        // full, not empty.
        isFull = writeIndex == readIndex

        return bytesToWrite
    }

    /**
     * 从缓冲区读取指定长度的数据
     *
     * @param length 要读取的长度
     * @return 读取的数据，如果没有可读数据则返回空数组
     */
    fun read(length: Int): ByteArray = synchronized(lock) {
        // 计算可读取的最大字节数
        val bytesToRead = length.coerceAtMost(getAvailableInternal())

        if (bytesToRead <= 0) return ByteArray(0)

        val result = ByteArray(bytesToRead)
        var resultOffset = 0
        var remaining = bytesToRead

        while (remaining > 0) {
            val chunkSize = remaining.coerceAtMost(capacity - readIndex)
            System.arraycopy(buffer, readIndex, result, resultOffset, chunkSize)
            readIndex = (readIndex + chunkSize) % capacity
            resultOffset += chunkSize
            remaining -= chunkSize
        }
        // At least one byte was removed, so the buffer can no longer be full.
        isFull = false

        return result
    }

    /**
     * 偷看指定长度的数据，但不移动读指针
     *
     * @param length 要偷看的长度
     * @return 读取的数据，如果没有可读数据则返回空数组
     */
    fun peek(length: Int): ByteArray = synchronized(lock) {
        // 计算可读取的最大字节数
        val bytesToRead = length.coerceAtMost(getAvailableInternal())

        if (bytesToRead <= 0) return ByteArray(0)

        val result = ByteArray(bytesToRead)
        // A local copy of the read index walks the data, so the real index and isFull stay
        // unchanged.
        var tempReadIndex = readIndex
        var resultOffset = 0
        var remaining = bytesToRead

        while (remaining > 0) {
            val chunkSize = remaining.coerceAtMost(capacity - tempReadIndex)
            System.arraycopy(buffer, tempReadIndex, result, resultOffset, chunkSize)
            tempReadIndex = (tempReadIndex + chunkSize) % capacity
            resultOffset += chunkSize
            remaining -= chunkSize
        }

        return result
    }
}
