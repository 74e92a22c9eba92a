package com.bririlin.dorvebex.feature.asset

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.AppStandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The camera assets' identify channel: its files listed, renamed and deleted through the identify service. */
@RunWith(RobolectricTestRunner::class)
class IdentifyKmpMethodHandlerTest {
    private lateinit var server: AppStandInServer
    private lateinit var host: String

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        host = server.start()
        prefs().edit().putString("camera_asset_host", host).commit()
        // the app's client sends each request to this server (an earlier test may have left another's address)
        System.setProperty("tongyi.server.url", host)
    }

    @After
    fun tearDown() {
        prefs().edit().remove("camera_asset_host").commit()
        System.clearProperty("tongyi.server.url")
        server.stop()
    }

    private fun call(handler: IdentifyKmpMethodHandler, method: String, args: Map<String, Any>): Map<*, *> {
        val replies = LinkedBlockingQueue<Any>()
        assertTrue(handler.handleMethod(method, args) { replies.add(it) })
        return replies.poll(10, TimeUnit.SECONDS) as Map<*, *>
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
        val handler = IdentifyKmpMethodHandler()
        assertFalse(handler.handleMethod("unknown", null) { })

        val page = call(handler, "queryInfoList", mapOf("product" to "certificate", "cache" to true))
        assertEquals(0, page["code"])
        assertEquals("remote", page["source"])
        val file = ((page["data"] as Map<*, *>)["list"] as List<*>).single() as Map<*, *>
        assertEquals("身份证", file["name"])
        val fid = file["fid"] as String

        val renamed = call(handler, "modInfoFile", mapOf("fid" to fid, "name" to "护照"))
        assertEquals("护照", (renamed["data"] as Map<*, *>)["name"])
        val detail = call(handler, "queryInfoDetail", mapOf("fid" to fid))
        assertEquals("护照", ((detail["data"] as List<*>).single() as Map<*, *>)["name"])

        assertEquals(0, call(handler, "deleteInfoFile", mapOf("fids" to listOf(fid)))["code"])
        val empty = call(handler, "queryInfoListByFids", mapOf("fids" to listOf(fid)))
        assertEquals(emptyList<Any>(), empty["data"])
        val missing = call(handler, "queryInfoDetail", mapOf("fid" to fid))
        assertEquals(40400, missing["code"])
    }
}
