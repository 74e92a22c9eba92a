package com.bririlin.kmp.base.crash

import com.bririlin.kmp.base.log.ULog

/** The KMP modules' soft assertion: a failure that must not happen is logged, and the program goes on. */
object Should {
    private const val TAG = "Should"

    @JvmStatic
    fun fail(message: String?, throwable: Throwable?) {
        ULog.e(TAG, message ?: "fail", throwable)
    }
}
