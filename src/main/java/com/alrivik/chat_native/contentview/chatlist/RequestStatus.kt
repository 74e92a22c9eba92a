/*
 * Models a request as Idle, Loading with a progress value, or Finished holding a Result, with
 * derived flags so callers need not match on subclasses.
 */
package com.alrivik.chat_native.contentview.chatlist

sealed class RequestStatus<T> {

    class Finished<T>(
        private val value: Result<T>
    ) : RequestStatus<T>() {
        fun getValue(): Result<T> = value
    }

    val isSuccess: Boolean
        get() = this is Finished && getValue().isSuccess

    val isFailure: Boolean
        get() = this is Finished && getValue().isFailure

    val isLoading: Boolean
        get() = this is Loading

    val isFinished: Boolean
        get() = this is Finished

    /**
     * True for Loading and Finished, including failed results.
     */
    val isStarted: Boolean
        get() = this !is Idle

    /**
     * Only a failed Finished yields an exception; every other state gives null.
     */
    val exceptionOrNull: Throwable?
        get() = when (this) {
            is Finished -> {
                if (getValue().isSuccess) {
                    null
                } else {
                    getValue().exceptionOrNull()
                }
            }

            else -> null
        }

    /**
     * Idle gives -1, Finished gives 1, and Loading passes its stored value through, e.g.
     * Loading(0.4F) yields 0.4.
     */
    val progress: Float
        get() = when (this) {
            is Loading -> getProgress3()
            is Idle -> -1F
            else -> 1F
        }

    /**
     * Null for failures and for Idle or Loading; success values pass through.
     */
    val getOrNull: T?
        get() = when (this) {
            is Finished ->
                if (getValue().isFailure) {
                    null
                } else {
                    getValue().getOrNull()
                }

            else -> null
        }

    class Loading<T>(
        /**
         * 加载进度
         */
        private val loadProgress: Float
    ) : RequestStatus<T>() {
        fun getProgress3(): Float = loadProgress

    }

    class Idle<T> : RequestStatus<T>()
}
