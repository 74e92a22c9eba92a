/*
 * Base class for API responses that other types extend; only the success flag is public, while
 * error code, message, data and failed stay private.
 */
package com.aliyun.tongyi.beans

open class ApiBaseResp {

    /**
     * 是否成功
     */
    var success: Boolean = false;

    /**
     * 异常时的错误码
     */
    private var errorCode: String = ""

    /**
     * 异常时的错误信息
     */
    private var errorMsg: String = ""

    /**
     * 数据结果
     */
    private var data: String = ""

    private var failed: Boolean = false;
}
