package com.bririlin.dorvebex.feature.asset

import android.content.Context
import android.os.Looper
import com.alrivik.feature.flutter.FlutterInitTask
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The camera assets' channel, as the Flutter init task registers it: a folder made, renamed, listed and deleted through the asset service. */
@RunWith(RobolectricTestRunner::class)
class AssetKmpMethodHandlerTest {
    private lateinit var server: AppStandInServer
    private lateinit var engine: FlutterEngine

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        val host = server.start()
        prefs().edit().putString("camera_asset_host", host).commit()
        // the app's client sends each request to this server (an earlier test may have left another's address)
        System.setProperty("tongyi.server.url", host)
        engine = FlutterEngine(RuntimeEnvironment.getApplication())
        FlutterInitTask.getInstance().registerMethodChannels(engine.dartExecutor)
    }

    @After
    fun tearDown() {
        prefs().edit().remove("camera_asset_host").commit()
        System.clearProperty("tongyi.server.url")
        server.stop()
    }

    private fun call(method: String, args: Map<String, Any>): Any? {
        val replies = LinkedBlockingQueue<Any>()
        MethodChannel(engine.dartExecutor.dartSide, AssetKmpMethodHandler.METHOD_CHANNEL).invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result ?: "null") }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { replies.add("error $errorMessage") }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        // the reply comes on the main thread once the service has answered
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            replies.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no reply to $method")
    }

    private fun data(reply: Any?): Map<*, *> {
        assertEquals(0, (reply as Map<*, *>)["code"])
        return reply["data"] as Map<*, *>
    }

    @Test
    fun folderIsMadeRenamedListedAndDeleted() {
        assertEquals("notImplemented", call("unknownMethod", emptyMap()))

        val fid = data(call("addFileDir", mapOf("file_name" to "票据", "source" to "scan")))["fid"] as String
        assertEquals("发票", data(call("modAssetInfo", mapOf("fid" to fid, "file_name" to "发票")))["file_name"])

        val list = data(call("queryAssetsV2", mapOf("source" to "scan")))["list"] as List<*>
        assertEquals(listOf("发票"), list.map { (it as Map<*, *>)["file_name"] })

        assertEquals(1, data(call("deleteAssets", mapOf("fids" to listOf(fid))))["deleted"])
        assertTrue((data(call("queryAssetsV2", mapOf("source" to "scan")))["list"] as List<*>).isEmpty())
        assertEquals(40400, (call("queryAssetDetail", mapOf("fid" to fid)) as Map<*, *>)["code"])
    }
}
