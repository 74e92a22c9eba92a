package com.uc.mirror.flutter

/** The cast plugin's way to call the Flutter side; the host that registers the plugin hands one in. */
fun interface MethodChannel {
    fun invokeMethod(method: String, arguments: Any?)

    /** The answer to one call from the Flutter side. */
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
