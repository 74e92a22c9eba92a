/*
 * A factory that builds a new Handler bound to the main thread's Looper on each call.
 */
package com.aliyun.tongyi.efficiency.activity

import android.os.Handler
import android.os.Looper

/**
 * 【方法】生成 Looper.getMainLooper() 的 Handler
 */
@Suppress
internal object MainHandlerFactory : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper())
}
