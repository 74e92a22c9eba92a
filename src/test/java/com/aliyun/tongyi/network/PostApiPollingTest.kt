/*
 * Exercises callPostApi on ApiCaller against an in-process server with a polled task-state path,
 * an echo path and a failing fallback. stateCalls is shared between the server's thread and the
 * test; it counts state requests so the test can see how many tries a poll made, and it is reset
 * before each poll. The server binds to the port of any server URL already set, then writes its
 * own address into that property.
 */
package com.aliyun.tongyi.network

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.network.callPostApi
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The shared members other parts call: the polling and form post of callPostApi, the network
 * check the chat input makes before sending, and the picture sizes of ScaleTypeUtils.
 */
@RunWith(RobolectricTestRunner::class)
class PostApiPollingTest {

    companion object {
        private lateinit var server: HttpServer
        private lateinit var base: String
        /**
         * Atomic, because the server's thread increments it while the test thread reads and resets
         * it.
         */
        private val stateCalls = AtomicInteger()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The app's client sends every request to the server setting's host, read once.
            val port = System.getProperty(OkHttpProvider.SERVER_URL_PROPERTY)?.let { URI(it).port } ?: 0
            server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            server.createContext("/") { exchange ->
                val path = exchange.requestURI.path
                // The body is read before branching so the echo path can return it; the other
                // paths ignore it.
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
        // Reset so that the count below covers only this poll.
        stateCalls.set(0)
        // With polling 2 and interval 10, both tries see null data, so the result is a success
        // holding null, and the count shows exactly two requests.
        val short = caller.callPostApi("$base/g/state", param = mapOf("taskId" to "t1"), polling = 2,
            responseType = JSONObject::class.java, interval = 10)
        // Two tries, both without data: the last answer stands.
        assertEquals(2, stateCalls.get())
        assertTrue(short.isSuccess)
        assertNull(short.getOrNull())

        stateCalls.set(0)
        // With polling 5 the third request returns data, so polling stops there and the count is
        // 3, not 5.
        val polled = caller.callPostApi("$base/g/state", param = mapOf("taskId" to "t1"), polling = 5,
            responseType = JSONObject::class.java, interval = 10)
        // Stops at the first answer with data.
        assertEquals(3, stateCalls.get())
        assertEquals("FINISHED", polled.getOrThrow().getString("status"))

        // formData is sent URL-encoded: the space in "a b" becomes %20, giving answer=a%20b, and
        // the echo shows the form content type.
        val form = caller.callPostApi("$base/g/echo", formData = mapOf("answer" to "a b"),
            responseType = JSONObject::class.java).getOrThrow()
        assertTrue(form.getString("type").startsWith("application/x-www-form-urlencoded"))
        assertEquals("answer=a%20b", form.getString("body"))

        // param is sent as a JSON body, which the echo returns as text containing taskId t1.
        val json = caller.callPostApi("$base/g/echo", param = mapOf("taskId" to "t1"), null,
            responseType = JSONObject::class.java).getOrThrow()
        assertEquals("t1", JSONObject.parseObject(json.getString("body")).getString("taskId"))

        // /g/none falls to the handler's default, and its NOT_FOUND envelope becomes an
        // AppException carrying that code.
        val failed = caller.callPostApi("$base/g/none", param = null, responseType = String::class.java)
        assertEquals("NOT_FOUND", (failed.exceptionOrNull() as com.aliyun.tongyi.network.AppException).errCode)
    }
}
