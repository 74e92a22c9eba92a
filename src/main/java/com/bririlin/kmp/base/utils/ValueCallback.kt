package com.bririlin.kmp.base.utils

/** Takes one value when an asynchronous step ends (a result, a check's outcome). */
fun interface ValueCallback<T> {
    fun onReceiveValue(value: T)
}
