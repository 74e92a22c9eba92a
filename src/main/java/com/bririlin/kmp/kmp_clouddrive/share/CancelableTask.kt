package com.bririlin.kmp.kmp_clouddrive.share

/** A share step that may be cancelled: run executes it unless it was cancelled first, cancel tells it once. */
abstract class CancelableTask<T> {
    @Volatile
    var isCancelled = false
        private set

    protected abstract suspend fun execute(): T

    protected abstract fun onCancel()

    fun cancel() {
        if (!isCancelled) {
            isCancelled = true
            onCancel()
        }
    }

    suspend fun run(): T? = if (isCancelled) null else execute()
}
