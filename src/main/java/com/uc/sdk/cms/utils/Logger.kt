/*
 * Routes SDK logging to PlatformLog, prefixing every tag with a fixed SDK tag and replacing null
 * messages with an empty string. Debug, info and warning calls, plus the error call taking both a
 * message and a throwable, are dropped unless isDebug is true; the other two error overloads log
 * regardless.
 */
package com.uc.sdk.cms.utils

import android.util.Log
import com.taobao.codetrack.sdk.util.ReportUtil
import com.uc.platform.base.log.PlatformLog

object Logger {

    private const val TAG = "CMS-SDK"

    @JvmStatic
    var isDebug: Boolean = false

    init {
        // Runs once, when the object is first initialized.
        ReportUtil.addClassCallTime(529967017)
    }

    /**
     * 构建日志前缀: CMS-SDK|自定义TAG
     */
    @JvmStatic
    internal fun buildTaggedLogPrefix(tag: String?): String {
        // A null tag yields just the fixed tag and separator, e.g. "CMS-SDK|".
        return "$TAG|${tag ?: ""}"
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (!isDebug) return
        PlatformLog.d(buildTaggedLogPrefix(tag), msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        // 错误日志：不判断 isDebug，生产环境也记录
        PlatformLog.e(buildTaggedLogPrefix(tag), msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, throwable: Throwable?) {
        // A null throwable writes nothing rather than an empty entry.
        if (throwable == null) return
        PlatformLog.e(buildTaggedLogPrefix(tag), Log.getStackTraceString(throwable))
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, throwable: Throwable?) {
        if (!isDebug) return
        // With a null throwable the stack-trace text is empty, so the entry is the message plus a
        // trailing line break.
        PlatformLog.e(buildTaggedLogPrefix(tag), (msg ?: "") + "\n" + Log.getStackTraceString(throwable))
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (!isDebug) return
        PlatformLog.i(buildTaggedLogPrefix(tag), msg ?: "")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        if (!isDebug) return
        PlatformLog.w(buildTaggedLogPrefix(tag), msg ?: "")
    }

    @JvmStatic
    fun w(tag: String?, throwable: Throwable?) {
        if (!isDebug) return
        if (throwable == null) return
        PlatformLog.w(buildTaggedLogPrefix(tag), Log.getStackTraceString(throwable))
    }
}
