/*
 * Connects the native side to a Flutter method channel so native code can ask the Flutter side to
 * open a gallery. Attaching creates the channel and publishes this object as the shared instance,
 * and detaching clears both. openGallery sends its JSON as a string through that channel.
 */
package com.alrivik.feature.clouddrive.gallery

import com.ucweb.common.util.thread.ThreadManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class CloudDriveToolPlugin : FlutterPlugin, MethodChannel.MethodCallHandler
{
    private var channel: MethodChannel?=null

    companion object {
        private var instance: CloudDriveToolPlugin? = null

        @JvmStatic
        val sharedInstance: CloudDriveToolPlugin?
            get() = instance
    }


    // The JSON becomes a string now. The channel call runs later on the main thread (ThreadManager.runOnUiThread) and is
    // dropped if the plugin was detached by then.
    fun openGallery(data:JSONObject){
        val delayImmInterval = System.currentTimeMillis()
        val bundle = data.toString()
        ThreadManager.runOnUiThread {
            channel?.invokeMethod("open_gallery",bundle)
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.bririlin.flutter/method/cloud_tool")
        channel?.setMethodCallHandler(this)
        // The instance is published only after the channel exists, so a caller reaching it finds a
        // usable channel.
        instance = this

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel=null
        // Clearing the instance stops later callers from getting this plugin after its channel is
        // gone.
        instance = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

    }

}
