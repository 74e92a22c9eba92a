package com.bririlin.dorvebex.feature.asset

import android.content.Context
import android.os.Looper
import com.alrivik.feature.flutter.FlutterInitTask
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The camera assets' channel, as the Flutter init task registers it: the calls that the asset handler leaves go to the
 * identify handler, whose files are listed, renamed and deleted through the identify service.
 */
@RunWith(RobolectricTestRunner::class)
class IdentifyKmpMethodHandlerTest {
    private lateinit var server: AppStandInServer
    private lateinit var host: String
    private lateinit var engine: FlutterEngine

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        host = server.start()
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
        // the channels' shared handlers (events, audio) go back to the pages' engine, where the app registered them
        com.idlefish.flutterboost.FlutterBoost.instance().engine?.let { FlutterInitTask.getInstance().registerMethodChannels(it.dartExecutor) }
    }

    private fun call(method: String, args: Map<String, Any>): Map<*, *> {
        val replies = LinkedBlockingQueue<Any>()
        MethodChannel(engine.dartExecutor.dartSide, AssetKmpMethodHandler.METHOD_CHANNEL).invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result ?: "null") }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { replies.add("error $errorMessage") }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        // the reply comes on the main thread once the service has answered
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            replies.poll(50, TimeUnit.MILLISECONDS)?.let { return it as Map<*, *> }
        }
        throw AssertionError("no reply to $method")
    }

    @Test
    fun filesAreListedRenamedAndDeleted() {
        // the scan that the capture flow saved
        (URL("$host/api/jW4oyhOdjJaGjLS/nPyMwRx0IOWzoAz").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("""{"product":"certificate","name":"身份证","type":2,"source":"identify_identify"}""".toByteArray()) }
            assertEquals(200, responseCode)
            inputStream.close()
        }

        val page = call("queryInfoList", mapOf("product" to "certificate", "cache" to true))
        assertEquals(0, page["code"])
        assertEquals("remote", page["source"])
        val file = ((page["data"] as Map<*, *>)["list"] as List<*>).single() as Map<*, *>
        assertEquals("身份证", file["name"])
        val fid = file["fid"] as String

        val renamed = call("modInfoFile", mapOf("fid" to fid, "name" to "护照"))
        assertEquals("护照", (renamed["data"] as Map<*, *>)["name"])
        val detail = call("queryInfoDetail", mapOf("fid" to fid))
        assertEquals("护照", ((detail["data"] as List<*>).single() as Map<*, *>)["name"])

        assertEquals(0, call("deleteInfoFile", mapOf("fids" to listOf(fid)))["code"])
        val empty = call("queryInfoListByFids", mapOf("fids" to listOf(fid)))
        assertEquals(emptyList<Any>(), empty["data"])
        val missing = call("queryInfoDetail", mapOf("fid" to fid))
        assertEquals(40400, missing["code"])
    }
}
