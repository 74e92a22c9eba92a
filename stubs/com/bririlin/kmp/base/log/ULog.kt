package com.bririlin.kmp.base.log

import android.util.Log

/**
 * Stand-in for the KMP base library's ULog (the shared modules' log, which the real library writes
 * to its log files and uploads): here each line goes to Android's log.
 */
object ULog {
    @JvmStatic
    fun d(tag: String, msg: String) { Log.d(tag, msg) }

    @JvmStatic
    fun i(tag: String, msg: String) { Log.i(tag, msg) }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, throwable: Throwable? = null) { Log.w(tag, msg, throwable) }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, throwable: Throwable? = null) { Log.e(tag, msg, throwable) }

    @JvmStatic
    fun debug(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = i(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = w(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) = e(tag, msg)

    /** An info line, as the settings' and the personal centre's CMS models write them. */
    @JvmStatic
    fun b(tag: String, msg: String) = i(tag, msg)

    /** An info line, as the chat's TTS manager writes them. */
    @JvmStatic
    fun a(tag: String, msg: String) = i(tag, msg)

    /** A debug line. */
    @JvmStatic
    fun c(tag: String, msg: String) = d(tag, msg)

    /** An info line, as the cloud player's subtitle actions write them. */
    @JvmStatic
    fun log(tag: String, msg: String) = i(tag, msg)
}
