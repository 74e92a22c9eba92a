package com.bririlin.ktts.logger

import android.util.Log

/**
 * Writes to Logcat under tag even when logging is disabled.
 */
actual fun logError(message: String){
    Log.e(tag, message)
}

actual fun logDebug(message: String){
    if(isEnabled()){
    }
}

actual fun logInfo(message: String){
}

actual fun logVerbose(message: String){
}
