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
    }

    /** The player that listens to the cast page; null when none does. */
    var statusListener: StatusListener? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmField
    var methodChannel: MethodChannel = MethodChannel { _, _ -> }

    var bizMethodChannel: MethodChannel = MethodChannel { _, _ -> }

    /** The Apollo transcoder's speed stats, sent to the cast page on the main thread. */
    fun notifyApolloTranscodePerf(stats: Map<String, String>) {
        mainHandler.post { bizMethodChannel.invokeMethod("notifyApolloTranscodePerf", stats) }
    }
}
