package com.bririlin.kmp.base.net

/** Rewrites a request's address before it is sent. */
interface URLInterceptor {
    fun onIntercept(originUrl: String): String
}
