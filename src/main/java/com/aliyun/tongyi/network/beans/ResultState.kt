package com.aliyun.tongyi.network.beans

import com.aliyun.tongyi.network.AppException

/** A request's state as a flow emits it: loading, then its data or its error. */
sealed class ResultState<out T> {
    object Loading : ResultState<Nothing>()
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val exception: AppException) : ResultState<Nothing>()
}
