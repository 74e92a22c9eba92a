package com.aliyun.tongyi.gaps

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.kit.utils.ScaleTypeUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The shared members other parts call: the polling and form post of callPostApi, the network
 * check the chat input makes before sending, and the picture sizes of ScaleTypeUtils.
 */
@RunWith(RobolectricTestRunner::class)
class GapsRulesTest {

    companion object {
        private lateinit var server: HttpServer
        private lateinit var base: String
        private val stateCalls = AtomicInteger()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The app's client sends every request to the server setting's host, read once.
            val port = System.getProperty(OkHttpProvider.SERVER_URL_PROPERTY)?.let { URI(it).port } ?: 0
            server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            server.createContext("/") { exchange ->
                val path = exchange.requestURI.path
                val sent = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = when {
                    // The task's state has data from the third asking on.
                    path.endsWith("/g/state") -> if (stateCalls.incrementAndGet() < 3) {
                        """{"success":true,"failed":false,"data":null}"""
                    } else {
                        """{"success":true,"failed":false,"data":{"status":"FINISHED"}}"""
                    }
                    // Echoes the content type and the body it got.
                    path.endsWith("/g/echo") -> JSONObject().fluentPut("success", true).fluentPut(
                        "data", JSONObject().fluentPut("type", exchange.requestHeaders.getFirst("Content-Type"))
                            .fluentPut("body", sent)
                    ).toJSONString()
                    else -> """{"success":false,"failed":true,"errorCode":"NOT_FOUND"}"""
                }
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            server.start()
            base = "http://127.0.0.1:" + server.address.port
            System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, base)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
        }
    }

    @Test
    fun callPostApiPollsUntilDataAndPostsFormsAsForms() = runBlocking {
        val caller = ApiCaller.getInstance()
        stateCalls.set(0)
        val short = caller.callPostApi("$base/g/state", param = mapOf("taskId" to "t1"), polling = 2,
            responseType = JSONObject::class.java, interval = 10)
        // Two tries, both without data: the last answer stands.
        assertEquals(2, stateCalls.get())
        assertTrue(short.isSuccess)
        assertNull(short.getOrNull())

        stateCalls.set(0)
        val polled = caller.callPostApi("$base/g/state", param = mapOf("taskId" to "t1"), polling = 5,
            responseType = JSONObject::class.java, interval = 10)
        // Stops at the first answer with data.
        assertEquals(3, stateCalls.get())
        assertEquals("FINISHED", polled.getOrThrow().getString("status"))

        val form = caller.callPostApi("$base/g/echo", formData = mapOf("answer" to "a b"),
            responseType = JSONObject::class.java).getOrThrow()
        assertTrue(form.getString("type").startsWith("application/x-www-form-urlencoded"))
        assertEquals("answer=a%20b", form.getString("body"))

        val json = caller.callPostApi("$base/g/echo", param = mapOf("taskId" to "t1"), null,
            responseType = JSONObject::class.java).getOrThrow()
        assertEquals("t1", JSONObject.parseObject(json.getString("body")).getString("taskId"))

        val failed = caller.callPostApi("$base/g/none", param = null, responseType = String::class.java)
        assertEquals("NOT_FOUND", (failed.exceptionOrNull() as com.aliyun.tongyi.network.AppException).errCode)
    }

    @Test
    fun networkCheckAndPictureSizes() {
        assertTrue(NetworkUtil.isConnected(RuntimeEnvironment.getApplication()))
        assertFalse(NetworkUtil.isConnected(null))

        // A 400x200 picture fitted in 100x100 keeps its 2:1 ratio.
        val fit = ScaleTypeUtils.calculateFitCenter(400, 200, 100, 100)
        assertEquals(100, fit.width)
        assertEquals(50, fit.height)
        // Centered: kept at its size inside the bounds, scaled up to the minimum, down to the maximum.
        assertEquals(300, ScaleTypeUtils.calculateCenterSize(300, 150, 0, 0, 1000, 1000).width)
        assertEquals(200, ScaleTypeUtils.calculateCenterSize(50, 100, 100, 200, 1000, 1000).height)
        val big = ScaleTypeUtils.calculateCenterSize(2000, 1000, 0, 0, 1000, 1000)
        assertEquals(1000, big.width)
        assertEquals(500, big.height)
    }
}
