package com.alrivik.feature.safemode

import android.content.Context
import android.content.SharedPreferences
import com.uc.sdk.safemode.callback.SafeModeCallback
import com.uc.sdk.safemode.model.SafeModeParameter
import com.uc.sdk.ulog.ULog
import com.ucweb.common.util.ContextManager

/**
 * The browser's safe mode: each crash is counted (its time kept across starts); a start that follows
 * CRASH_TIMES crashes within IN_SECONDS of one another runs in safe mode, which clears the caches
 * that the crashing starts may have left, and the count begins again.
 */
object SafeModeHelper {
    private const val TAG = "SafeModeHelper"
    private const val PREFS = "safe_mode"
    private const val KEY_CRASH_TIMES = "crash_times"
    private const val CRASH_TIMES = 3
    private const val IN_SECONDS = 60

    @Volatile
    private var handlerInstalled = false

    fun init() {
        val context = ContextManager.getApplicationContext()
        val prefs = prefs()
        val parameter = SafeModeParameter().apply {
            mCrashHowMuchTimes = CRASH_TIMES
            mInHowMuchSeconds = IN_SECONDS
            mSafeModeCallback = SafeModeCallback { enterSafeMode(context, it) }
        }
        val crashes = readCrashTimes(prefs)
        if (crashes.size >= CRASH_TIMES) {
            val first = crashes[crashes.size - CRASH_TIMES]
            val last = crashes.last()
            if (last - first <= IN_SECONDS * 1000L) {
                parameter.mLastCrashTime = crashes[crashes.size - 2]
                parameter.mCrashTime = last
                prefs.edit().remove(KEY_CRASH_TIMES).apply()
                parameter.mSafeModeCallback?.onSafeMode(parameter)
            }
        }
        installCrashCounter()
    }

    private fun prefs(): SharedPreferences =
        ContextManager.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun enterSafeMode(context: Context, parameter: SafeModeParameter) {
        ULog.w(TAG, "safe mode: ${parameter.mCrashHowMuchTimes} crashes within ${parameter.mInHowMuchSeconds} s, the last at ${parameter.mCrashTime}")
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun readCrashTimes(prefs: SharedPreferences): List<Long> =
        prefs.getString(KEY_CRASH_TIMES, "").orEmpty().split(',').mapNotNull { it.toLongOrNull() }

    @Synchronized
    private fun installCrashCounter() {
        if (handlerInstalled) {
            return
        }
        handlerInstalled = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            // Kept now (commit): the process ends after the handlers. A failure to keep it does not
            // keep the crash from the handler before this one.
            runCatching {
                val prefs = prefs()
                val times = (readCrashTimes(prefs) + System.currentTimeMillis()).takeLast(CRASH_TIMES)
                prefs.edit().putString(KEY_CRASH_TIMES, times.joinToString(",")).commit()
            }
            previous?.uncaughtException(thread, throwable)
        }
    }
}
