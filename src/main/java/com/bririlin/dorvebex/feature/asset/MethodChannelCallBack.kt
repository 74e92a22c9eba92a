package com.bririlin.dorvebex.feature.asset

/** The reply of a camera assets channel call, a map handed back to the Flutter side. */
fun interface MethodChannelCallBack {
    fun success(result: Map<String, Any?>)
}
