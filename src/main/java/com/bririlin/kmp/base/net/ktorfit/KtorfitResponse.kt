package com.bririlin.kmp.base.net.ktorfit

/** The outcome of a request of the shared modules' HTTP services: its decoded answer, or what made it fail. */
sealed class KtorfitResponse<out T> {
    class Success<T>(val data: T) : KtorfitResponse<T>()

    class Error(val error: Throwable) : KtorfitResponse<Nothing>()

    companion object {
        fun <T> success(data: T): KtorfitResponse<T> = Success(data)

        fun <T> error(error: Throwable): KtorfitResponse<T> = Error(error)
    }
}
