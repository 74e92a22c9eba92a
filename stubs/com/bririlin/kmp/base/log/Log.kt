package com.bririlin.kmp.base.log

/**
 * Stand-in for the KMP base library's Log (the shared modules' log, which the real library writes to its own files):
 * as ULog, each line goes to Android's log. It is the modules' ILogger.
 */
object Log : ILogger {
    override fun info(tag: String, msg: String, throwable: Throwable?) = ULog.i(tag, msg)

    fun info(tag: String, msg: String) = ULog.i(tag, msg)

    override fun error(tag: String, msg: String, throwable: Throwable?) = ULog.e(tag, msg, throwable)

    @JvmStatic
    fun log(tag: String, msg: String) = ULog.i(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = ULog.d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = ULog.i(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, throwable: Throwable? = null) = ULog.w(tag, msg, throwable)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, throwable: Throwable? = null) = ULog.e(tag, msg, throwable)

    @JvmStatic
    fun getStackTraceString(throwable: Throwable?): String = android.util.Log.getStackTraceString(throwable)
}
