/*
 * Holds the outcome of a network request: an integer code, with companion constants naming request
 * states, an optional typed result, and the request URL.
 */
package com.aliyun.tongyi.request

class RequestResult<T>(code: Int, result: T?, requestUrl: String) {
    companion object {
        // 标识 网络请求没有结束处理
        const val NOT_REQUEST = 0

        // 标识 网络请求结束处理
        const val FINISH_REQUEST = 1

        // 标识 CF验证出错
        const val CF_EXCEPTION = 2
    }

    var code: Int = 0

    var result: T? = null


    init {
        this.code = code
        this.result = result
    }

    val requestUrl: String = requestUrl
}
