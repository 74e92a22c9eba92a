/*
 * Holds a request's mutable status code and result next to its fixed request URL, with named
 * status values in the companion.
 */
package com.aliyun.tongyi.network.beans

class RequestResult<T>(
    var code: Int,
    var result: T?,
    val requestUrl: String
) {

    companion object {

        // 无意义的状态，一般是初始化请求时、重发Request时
        const val NOT_REQUEST = 0

        // CF 正常完结
        const val FINISH_REQUEST = 1

        // CF 异常终止
        const val CF_EXCEPTION = 2

    }
}
