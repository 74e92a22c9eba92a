/*
 * Writes straight to android.util.Log at four levels, passing an empty string for a null message
 * so Log never receives null.
 */
package com.aliyun.tongyi.utils

import android.util.Log

object Logger {
    @JvmStatic
    fun debug(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun info(tag: String, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) {
        Log.w(tag, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
