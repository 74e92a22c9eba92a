/*
 * Stores bytes in a fixed-size circular array that writers and readers share, with each public
 * operation guarded by one lock. write appends as many bytes as fit and drops the rest, read
 * removes bytes from the front, and peek copies bytes without moving the read position. readPos
 * and writePos wrap modulo capacity. isFull tells a full buffer from an empty one when the two
 * positions are equal.
 */
package com.alrivik.feature.livechat.aec

import com.uc.sdk.ulog.ULog

/**
 * @description:一个简单的环形队列缓冲区
 */
class ByteRingBuffer(private val capacity: Int) {
    private var buffer = ByteArray(capacity)
    private var readPos = 0
    private var writePos = 0
    private val lock = Any()
    // Distinguishes a full buffer from an empty one when readPos == writePos
    private var isFull = false

    companion object {
        private const val TAG = "ByteRingBuffer"
    }

    fun getCapacity(): Int{
        return capacity
    }

    /**
     * Returns the number of stored, unread bytes. For example, with capacity 8, readPos 6 and
     * writePos 2, the result is 8 - 6 + 2 = 4. The lock is reentrant, so write, read and peek can
     * call this while already holding it.
     */
    fun getAvailable(): Int {
        synchronized(lock) {
            if (isFull) return capacity
            return if (writePos >= readPos) writePos - readPos else capacity - readPos + writePos
        }
    }

    fun write(data: ByteArray): Int {
        synchronized(lock) {
            // Free space is capacity minus stored bytes, and input beyond that is cut off without
            // error, so callers must check the returned count. Empty input also yields 0 and takes
            // the else branch.
            val bytesToWrite = data.size.coerceAtMost(capacity - getAvailable())
            if (bytesToWrite > 0) {
                var remaining = bytesToWrite
                var offset = 0
                while (remaining > 0) {
                    // Copies up to the end of the array, then wraps. With capacity 8, writePos 6
                    // and 5 bytes, the first pass writes 2 bytes at 6..7 (writePos becomes 0) and
                    // the second writes 3 bytes at 0..2 (writePos becomes 3).
                    val toCopy = (capacity - writePos).coerceAtMost(remaining)
                    System.arraycopy(data, offset, buffer, writePos, toCopy)
                    writePos = (writePos + toCopy) % capacity
                    offset += toCopy
                    remaining -= toCopy
                }
                // After a non-empty write, the positions can only meet when the buffer has just
                // filled up.
                if (writePos == readPos) isFull = true
                return bytesToWrite
            } else {
                ULog.e(TAG, "环形队列缓冲区已满")
                return 0
            }
        }
    }

    fun read(numBytes: Int): ByteArray {
        synchronized(lock) {
            // A numBytes of zero or less, or an empty buffer, returns an empty array.
            val bytesToRead = numBytes.coerceAtMost(getAvailable())
            if (bytesToRead > 0) {
                val data = ByteArray(bytesToRead)
                var remaining = bytesToRead
                var offset = 0
                while (remaining > 0) {
                    val toCopy = (capacity - readPos).coerceAtMost(remaining)
                    System.arraycopy(buffer, readPos, data, offset, toCopy)
                    readPos = (readPos + toCopy) % capacity
                    offset += toCopy
                    remaining -= toCopy
                }
                // Any successful read frees at least one byte, so the buffer can no longer be
                // full.
                isFull = false
                return data
            } else {
                ULog.e(TAG, "环形队列缓冲读不到数据")
                return ByteArray(0)
            }
        }
    }

    fun peek(numBytes: Int): ByteArray {
        synchronized(lock) {
            val bytesToRead = numBytes.coerceAtMost(getAvailable())
            if (bytesToRead > 0) {
                val data = ByteArray(bytesToRead)
                var remaining = bytesToRead
                var offset = 0
                // Works on a copy of readPos, so the buffer is unchanged and a following read
                // returns the same bytes.
                var tmpReadPos = readPos
                while (remaining > 0) {
                    val toCopy = (capacity - tmpReadPos).coerceAtMost(remaining)
                    System.arraycopy(buffer, tmpReadPos, data, offset, toCopy)
                    tmpReadPos = (tmpReadPos + toCopy) % capacity
                    offset += toCopy
                    remaining -= toCopy
                }
                return data
            } else {
                return ByteArray(0)
            }
        }
    }

    fun clear(){
        synchronized(lock) {
            // Resets to the empty state with the same capacity.
            buffer = ByteArray(capacity)
            readPos = 0
            writePos = 0
            isFull = false
        }
    }
}
