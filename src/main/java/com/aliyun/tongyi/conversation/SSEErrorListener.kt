/*
 * Callback contract for reporting an account error by its string error code.
 */
package com.aliyun.tongyi.conversation

interface SSEErrorListener {
    fun onAccountError(errorCode: String)
}
