/*
 * Forwards each message to TLogger at debug, info, warn or error level; debug, info and error each
 * have a short and a long name that behave the same, while warn has only one.
 */
package com.aliyun.tongyi.utils

import com.aliyun.tongyi.kit.utils.TLogger

/** Short log calls, written through the app's TLogger under the given tag. */
object LogUtils {
    @JvmStatic
    fun d(tag: String?, msg: String?) = TLogger.debug(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = TLogger.debug(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = TLogger.info(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = TLogger.info(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = TLogger.warn(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = TLogger.error(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = TLogger.error(tag, msg)
}
