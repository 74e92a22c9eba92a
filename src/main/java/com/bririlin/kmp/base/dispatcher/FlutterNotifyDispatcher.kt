package com.bririlin.kmp.base.dispatcher

import com.alrivik.feature.flutter.FlutterManager
import com.bririlin.kmp.base.json.toJsonString

/** The shared modules' global notifications to the Flutter pages: an event by its name, with its data as JSON text. */
object FlutterNotifyDispatcher {
    fun setNotification(name: String, data: Map<String, Any?>) {
        FlutterManager.getInstance().sendEvent(name, toJsonString(data))
    }
}
