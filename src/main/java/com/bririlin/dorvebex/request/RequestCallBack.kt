package com.bririlin.dorvebex.request

/** The outcome of one request of the asset service: its decoded answer, or a failure code and message. */
interface RequestCallBack<T> {
    fun onSuccess(data: T)

    fun onFailure(code: Int, msg: String?)
}
