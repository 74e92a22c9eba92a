/*
 * Android logging entry points; only logError writes anything, to Logcat under the shared tag.
 */
package com.bririlin.ktts.logger

import android.util.Log

fun logError(message: String){
    Log.e(tag, message)
}

fun logDebug(message: String){
    if(isEnabled()){
    }
}

fun logInfo(message: String){
}

fun logVerbose(message: String){
}
