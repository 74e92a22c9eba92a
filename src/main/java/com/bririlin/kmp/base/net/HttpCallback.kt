package com.bririlin.kmp.base.net

/** An HTTP answer as the shared modules read it: its status and its body's text. */
data class HttpResponse(val code: Int, val jsonData: String?)

/** Told once when a request ends: its answer, or why none came. */
interface HttpCallback {
    fun onFailure(errorCode: Int, errorMsg: String?)

    fun onResponse(response: HttpResponse)
}
