/*
 * Extensions that set a LiveData holding a ResultState from a CommonResult, a raw value, or a
 * thrown exception.
 */
package com.aliyun.tongyi.beans

import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.network.AppException

fun <T> MutableLiveData<ResultState<T>>.parseResult(result: CommonResult<T>) {
    value = if (result.isSuccess) {
        ResultState.onAppSuccess(result.data)
    } else {
        // A failed CommonResult always maps to a fixed UNKNOWN_EXCEPTION error, and its own error
        // details are not read.
        ResultState.onAppError(AppException("UNKNOWN_EXCEPTION", ""))
    }
}

fun <T> MutableLiveData<ResultState<T>>.parseResult(result: T) {
    // LiveData.setValue must run on the main thread.
    value = ResultState.onAppSuccess(result)
}

fun <T> MutableLiveData<ResultState<T>>.parseException(e:Throwable) {
    value = ResultState.onAppError(AppException("PARSE_FAILED", e.message))
}
