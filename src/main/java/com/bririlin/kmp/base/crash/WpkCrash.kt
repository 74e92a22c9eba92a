package com.bririlin.kmp.base.crash

import android.util.Log
import com.uc.crashsdk.export.CrashApi
import com.uc.crashsdk.export.CustomLogInfo

/** Reports a caught exception's stack through the crash SDK, as a custom log that does not end the process. */
object WpkCrash {
    private const val LOG_TYPE = "kmp_exception"

    @JvmStatic
    fun uploadCrashStack(throwable: Throwable) {
        val info = CustomLogInfo(StringBuffer(Log.getStackTraceString(throwable)), LOG_TYPE)
        info.mUploadNow = true
        CrashApi.getInstance().generateCustomLog(info)
    }
}
