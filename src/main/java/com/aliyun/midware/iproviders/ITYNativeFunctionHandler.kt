package com.aliyun.midware.iproviders

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Runs a native function of the JS bridge by name for callers outside a web page; the result comes
 * back through the callback.
 */
interface ITYNativeFunctionHandler : IProvider {

    fun call(function: String, args: Map<String, Any>, callback: Callback)

    interface Callback {
        fun onSuccess(result: String?)

        fun onError(result: String?)
    }

    companion object {

        // Looks up the implementation through ARouter by its interface type.
        @JvmStatic
        fun getInstance(): ITYNativeFunctionHandler {
            return ARouter.getInstance().navigation(ITYNativeFunctionHandler::class.java)
        }
    }
}
