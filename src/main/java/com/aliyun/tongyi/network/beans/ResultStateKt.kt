/*
 * Extension helpers that turn a result or a thrown exception into a ResultState and assign it to a
 * LiveData, so observers get either a success carrying the data or an error carrying an
 * AppException.
 */
@file:JvmName("ResultStateKt")

package com.aliyun.tongyi.network.beans

import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.beans.ResultState
import com.aliyun.tongyi.network.AppException

fun <T> MutableLiveData<ResultState<T>>.parseResult(result: CommonResult<T>) {
    // Any failed CommonResult becomes the same UNKNOWN_EXCEPTION with an empty message, so its own
    // error details do not reach observers.
    value = if (result.isSuccess)
        ResultState.onAppSuccess(result.data)
    else
        ResultState.onAppError(
            AppException(
                "UNKNOWN_EXCEPTION",
                ""
            )
        )
}

fun <T> MutableLiveData<ResultState<T>>.parseResult(result: T) {
    // Assigning value is a synchronous LiveData set, so these helpers must be called on the main
    // thread.
    value = ResultState.onAppSuccess(result)
}

fun <T> MutableLiveData<ResultState<T>>.parseException(e: Throwable) {
    value = ResultState.onAppError(
        AppException(
            "PARSE_FAILED",
            e.message
        )
    )
}
