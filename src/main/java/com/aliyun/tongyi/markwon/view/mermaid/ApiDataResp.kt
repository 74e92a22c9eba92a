/*
 * Serializable generic wrapper for an API response, holding success and failed flags, an error
 * code and message, and an optional payload. A new instance starts with both flags false, both
 * strings empty and the payload null, until the setters fill them in.
 */
package com.aliyun.tongyi.markwon.view.mermaid

import java.io.Serializable

class ApiDataResp<T> : Serializable {
    private var success = false
    private var errorCode = ""
    private var errorMsg = ""
    private var failed = false
    /**
     * The payload may be null even when success is true.
     */
    private var data: T? = null

    fun getSuccess(): Boolean {
        return success
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    fun getErrorCode(): String {
        return errorCode
    }

    fun setErrorCode(errorCode: String) {
        this.errorCode = errorCode
    }

    fun getErrorMsg(): String {
        return errorMsg
    }

    fun setErrorMsg(errorMsg: String) {
        this.errorMsg = errorMsg
    }

    fun getFailed(): Boolean {
        return failed
    }

    fun setFailed(failed: Boolean) {
        this.failed = failed
    }

    fun getData(): T? {
        return data
    }

    fun setData(data: T?) {
        this.data = data
    }
}
