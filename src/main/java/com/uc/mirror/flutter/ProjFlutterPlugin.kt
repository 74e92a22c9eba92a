package com.uc.mirror.flutter

import android.os.Handler
import android.os.Looper

/**
 * The native side of the Flutter cast pages: one plugin for the process, whose channels the host
 * sets when it registers it (VideoCastFlutterPluginHelper); until then what it sends goes nowhere.
 */
class ProjFlutterPlugin private constructor() {
    companion object {
        val PLUGIN_NAME = "com.uc.mirror/proj"
        val BIZ_PLUGIN_NAME = "com.uc.mirror/proj_biz"

        private val plugin by lazy { ProjFlutterPlugin() }

        @JvmStatic
        fun currentPlugin(): ProjFlutterPlugin = plugin

        /** Told what the Flutter cast page does: it exits, goes to the back, ends a play, shows the casting page, changes the enhanced cast. */
        interface StatusListener {
            fun onFlutterCastExit(map: Map<String, String>)
            fun onFlutterCastIntoBackground()
            fun onFlutterCastPlayComplete(map: Map<String, String>)
            fun onFlutterCastIntoCastingPage()
            fun onFlutterCastEnhanceChanged(isEnhanced: Boolean)
        }

        /** The host's side of the cast page's calls (save, history, user info ...): true when it took the call. */
        interface BizCallHandler {
            fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean
        }
    }

    /** The player that listens to the cast page; null when none does. */
    var statusListener: StatusListener? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmField
    var methodChannel: MethodChannel = MethodChannel { _, _ -> }

    @JvmField
    var bizMethodChannel: MethodChannel = MethodChannel { _, _ -> }

    /** The host's handler of the calls the plugin itself does not take; set when the channels are set up. */
    var bizCallHandler: BizCallHandler? = null

    /**
     * A call from the cast page: a device refresh starts a new search for screens; any other call
     * goes to the host's handler, which answers it (not implemented when there is none).
     */
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "refreshDevice") {
            com.uc.mirror.ProjManager.getInstance().search()
            result.success(null)
            return
        }
        val handler = bizCallHandler
        if (handler == null) {
            result.notImplemented()
            return
        }
        handler.onMethodCall(call, result)
    }

    /** The Apollo transcoder's speed stats, sent to the cast page on the main thread. */
    fun notifyApolloTranscodePerf(stats: Map<String, String>) {
        mainHandler.post { bizMethodChannel.invokeMethod("notifyApolloTranscodePerf", stats) }
    }
}
