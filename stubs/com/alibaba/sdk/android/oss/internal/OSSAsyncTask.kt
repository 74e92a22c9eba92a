// Stand-in for the OSS SDK's OSSAsyncTask (com.alibaba.sdk.android.oss.internal): a running upload,
// which cancel() stops. Covariant in its result, as callers keep a task of a result under a
// nullable result type.
package com.alibaba.sdk.android.oss.internal

import okhttp3.Call
import java.util.concurrent.Future

class OSSAsyncTask<out T> {
    @Volatile
    var isCanceled: Boolean = false
        private set

    @Volatile
    private var call: Call? = null

    private var future: Future<*>? = null

    fun setFuture(future: Future<*>?) {
        this.future = future
    }

    fun setCall(call: Call) {
        this.call = call
        if (isCanceled) {
            call.cancel()
        }
    }

    fun cancel() {
        isCanceled = true
        call?.cancel()
        future?.cancel(true)
    }
}
