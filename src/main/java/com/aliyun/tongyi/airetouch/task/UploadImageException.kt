/*
 * Exception carrying a server error code, with errMsg also serving as the exception message.
 */
package com.aliyun.tongyi.airetouch.task

class UploadImageException(val errorCode: String, val errMsg: String) : Exception(errMsg) {
    override fun toString(): String {
        return "UploadImageException(errorCode=$errorCode, errMsg='$errMsg')"
    }
}
