/*
 * Handles DinamicX events by routing "jsBridge" events to the native function handler. The handler
 * receives a function name and an argument map. If the map asks for it, a UI-update message goes
 * out on the default EventBus before the native call. The native call's success or error result is
 * only logged and never returned to the DinamicX view.
 */
package com.aliyun.tongyi.dinamicx.register

import com.aliyun.midware.iproviders.ITYNativeFunctionHandler
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import org.greenrobot.eventbus.EventBus

class DXTyEventEventHandler : DXAbsEventHandler() {
    companion object {

        private const val TAG = "DXTyEventEventHandler"
        const val DX_EVENT_TYEVENT = 5363909857441378806L

        private const val KEY_TYDX_UPDATE_UI = "tydxEventNeedUpdateUI"
    }
    override fun prepareBindEventWithArgs(args: Array<out Any>, runtimeContext: DXRuntimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext)
    }

    override fun handleEvent(event: DXEvent, args: Array<out Any>, runtimeContext: DXRuntimeContext) {
        TLogger.debug(TAG, "handleEvent: ${args.contentToString()}")
        // Dispatches on the first argument only, so empty args or any other first value are
        // silently ignored.
        when(args.firstOrNull()) {
            "jsBridge" -> {
                // drop(1) strips the "jsBridge" tag, so the function name sits at index 0 and the
                // argument map at index 1.
                callJSBridge(args.drop(1))
            }
        }
    }

    // args: function name, then its argument map
    private fun callJSBridge(args: List<*>) {
        // A missing or non-String name, or a missing or non-Map argument, ends the call silently.
        // The Map cast checks only that the value is a Map, not its key or value types.
        val function = args.firstOrNull() as? String ?: return
        val arg = args.getOrNull(1) as? Map<String, Any> ?: return

        // Only the exact String "true" matches, so a Boolean true does not. The update is posted
        // before the native call and does not depend on its outcome.
        if (arg[KEY_TYDX_UPDATE_UI] == "true") {
            notifyUpdate()
        }

        TLogger.debug(TAG, "callJSBridge: $function, $arg")
        ITYNativeFunctionHandler.getInstance().call(function, arg, object : ITYNativeFunctionHandler.Callback {
            override fun onSuccess(result: String?) {
                TLogger.debug(TAG, "callJSBridge onSuccess: $result")
            }
            override fun onError(result: String?) {
                TLogger.debug(TAG, "callJSBridge onError: $result")
            }
        })
    }

    private fun notifyUpdate() {
        TLogger.debug(TAG, KEY_TYDX_UPDATE_UI)
        // Subscribers match on the key string, and the payload is always null.
        EventBus.getDefault().post(MessageEvent(KEY_TYDX_UPDATE_UI, null))
    }
}
