/*
 * Sealed load state: Loading, Success with possibly null data, or Error wrapping an AppException.
 * Loading is a plain class, so two instances are never equal.
 */
package com.aliyun.tongyi.beans

import com.aliyun.tongyi.network.AppException

sealed class ResultState<out T> {
    companion object {
        fun <T> onAppLoading(): ResultState<T> = Loading()
        fun <T> onAppSuccess(data: T?): ResultState<T> = Success(data)
        fun <T> onAppError(error: AppException): ResultState<T> = Error(error)
    }

    class Loading : ResultState<Nothing>()
    data class Success<out T>(val data: T?) : ResultState<T>()
    data class Error(val error: AppException) : ResultState<Nothing>()
}
