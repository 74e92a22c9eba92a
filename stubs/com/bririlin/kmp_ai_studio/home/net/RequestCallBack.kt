package com.bririlin.kmp_ai_studio.home.net

/** Stand-in for the AI studio KMP library's request callback: a result, or a failure's code and message. */
interface RequestCallBack<T> {
    fun onSuccess(data: T)

    fun onFailure(code: Int, msg: String?)
}
