/*
 * Wraps a request failure as an exception that carries an error code, a user-facing message, a log
 * text and an optional cause. Three of the four constructors fall back to a fixed retry message
 * when no text is given. Only the explicit-string constructor passes its message to Exception.
 */
package com.aliyun.tongyi.network

import com.aliyun.tongyi.beans.ErrorData

class AppException : Exception {
    /**
     * 错误码
     */
    var errCode: String? = null

    /**
     * 错误信息
     */
    var errorMsg: String

    /**
     * 记录本地日志
     */
    var errorLog: String? = null

    /**
     * Exception异常
     */
    var throwable: Throwable? = null

    constructor() {
        errCode = ErrorData().errorCode
        errorMsg = "Request failed, please try again later"
        errorLog = errorMsg
    }

    constructor(errCode: String?, error: String?, errorLog: String? = "", throwable: Throwable? = null) : super(error) {
        errorMsg = error ?: "Request failed, please try again later"
        this.errCode = errCode
        // Only a null errorLog falls back to errorMsg. The default empty string is kept, so
        // omitting errorLog leaves it empty.
        this.errorLog = if (errorLog == null) errorMsg else errorLog
        this.throwable = throwable
    }

    constructor(error: ErrorData, throwable: Throwable?) {
        errCode = error.errorCode
        errorMsg = error.errorMsg
        // The log text is the cause's message, so it is null when throwable is null.
        errorLog = throwable?.message
        this.throwable = throwable
    }

    constructor(throwable: Throwable?) {
        errCode = ErrorData().errorCode
        errorMsg = throwable?.message ?: "Request failed, please try again later"
        errorLog = errorMsg
        this.throwable = throwable
    }
}
