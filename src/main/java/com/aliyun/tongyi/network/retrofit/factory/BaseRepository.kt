package com.aliyun.tongyi.network.retrofit.factory

import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.network.beans.ResultState
import kotlin.coroutines.cancellation.CancellationException

/**
 * Turns a service call's envelope into a Result: the data when the server answered success, else
 * an AppException with the server's error code and message; a failed call (network, parse) is a
 * failure carrying its cause.
 */
open class BaseRepository {

    /**
     * Success needs the data: a success envelope without data is a failure. useNoCache asks for an
     * answer from the server rather than a kept one; the app's client keeps no answers (it has no
     * HTTP cache), so every call reaches the server either way. dialogOnError marks a call whose
     * failure the caller shows to the user; the failure is returned the same way.
     */
    suspend fun <T> handleApiResult(
        useNoCache: Boolean = false,
        dialogOnError: Boolean = false,
        block: suspend () -> CommonResult<T>
    ): Result<T> =
        call(block) { data -> data?.let { Result.success(it) } }

    /** Success may come without data (null). */
    suspend fun <T> handleApiResultNullable(block: suspend () -> CommonResult<T>): Result<T?> =
        call(block) { data -> Result.success(data) }

    /** The same rule as handleApiResult, as a ResultState: Success with the data, else Error. */
    suspend fun <T> safeApiCall(block: suspend () -> CommonResult<T>): ResultState<T> =
        handleApiResult(block = block).fold(
            onSuccess = { ResultState.Success(it) },
            onFailure = { ResultState.Error(it as AppException) }
        )

    private suspend fun <T, R> call(
        block: suspend () -> CommonResult<T>,
        onSuccess: (T?) -> Result<R>?
    ): Result<R> {
        val result = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.failure(AppException(e))
        }
        if (result.isSuccess) {
            onSuccess(result.data)?.let { return it }
            return Result.failure(AppException("DATA_NULL", "no data"))
        }
        return Result.failure(AppException(result.errorCode, result.errorMsg))
    }
}
