package com.aliyun.tongyi.login

/**
 * The signed-in session as the web layer holds it: its cookies.
 */
object LoginSession {
    fun getCookies(): String = AliyunCookieManager.getCookie()
}
