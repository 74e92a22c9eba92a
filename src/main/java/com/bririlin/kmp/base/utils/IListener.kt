package com.bririlin.kmp.base.utils

/** A listener of KmpListenerManager: each notification hands it the same data map. */
interface IListener {
    fun onResponse(data: Map<String, Any>)
}
