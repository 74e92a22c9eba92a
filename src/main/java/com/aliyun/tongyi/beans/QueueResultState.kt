/*
 * Sealed state of a queued request: waiting at a queue index, processing with progress and an
 * interval, succeeded with data, or failed. The companion factories return the base type, and the
 * non-success cases extend it with Nothing, so they fit any T.
 */
package com.aliyun.tongyi.beans

import com.aliyun.tongyi.network.AppException

sealed class QueueResultState<out T> {

    companion object {
        fun <T> onAppQueueLoading(index: Int): QueueResultState<T> = QueueLoading(index)
        fun <T> onAppProcessLoading(progress: Int, interval: Long): QueueResultState<T> = ProcessLoading(progress, interval)
        fun <T> onAppSuccess(data: T): QueueResultState<T> = Success(data)
        fun <T> onAppError(error: AppException): QueueResultState<T> = Error(error)
    }

    data class QueueLoading(val index: Int) : QueueResultState<Nothing>()
    data class ProcessLoading(val progress: Int, val interval: Long) : QueueResultState<Nothing>()
    data class Success<out T>(val data: T) : QueueResultState<T>()
    data class Error(val error: AppException) : QueueResultState<Nothing>()
}
