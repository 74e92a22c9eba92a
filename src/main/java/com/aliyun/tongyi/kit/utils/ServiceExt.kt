package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.content.Intent
import android.os.Build

/** Starts the service as a foreground service from Android O on, as a plain service before. */
fun Context.startForegroundServiceCompat(intent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(intent)
    } else {
        startService(intent)
    }
}
