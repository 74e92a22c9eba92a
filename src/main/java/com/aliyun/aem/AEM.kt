package com.aliyun.aem

import android.util.Log

/**
 * App event monitor: named events (see AEMConst) with their arguments. No monitor server is
 * configured, so an event goes to the debug log.
 */
object AEM {
    private const val TAG = "AEM"

    fun sendEvent(eventId: String, args: Map<String, String?>? = null) {
        Log.d(TAG, "event $eventId ${args ?: emptyMap<String, String?>()}")
    }
}
