/*
 * Routes PHA SDK log calls at four levels to the matching TLogger level under one fixed tag. The
 * SDK's own tag is folded into the message as "tag# msg".
 */
package com.aliyun.tongyi.browser.pha

import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.pha.core.ILogHandler

object TYPHALogHandler: ILogHandler {
    const val TAG = "AAHHPP"
    override fun logi(tag: String?, msg: String?) {
        // String templates turn a null tag or msg into the text "null", so tag null and msg "x"
        // logs "null# x".
        TLogger.info(TAG, "$tag# $msg")
    }

    override fun loge(tag: String?, msg: String?) {
        TLogger.error(TAG, "$tag# $msg")
    }

    override fun logd(tag: String?, msg: String?) {
        TLogger.debug(TAG, "$tag# $msg")
    }

    override fun logw(tag: String?, msg: String?) {
        TLogger.warn(TAG, "$tag# $msg")
    }
}
