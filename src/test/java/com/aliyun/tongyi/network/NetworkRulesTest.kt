/*
 * Checks the app's network layer against an in-process HttpServer that answers by path suffix. It
 * returns a success envelope with data, one without data, a business error, a non-JSON body, an
 * experiment-bucket echo, a recorder for permission status reports, and 500 for anything else. The
 * server starts once for the class, and its address is written to the server URL property before
 * any test runs. Each test goes through one layer: ApiCaller's sync or async calls, a
 * BaseRepository's result and state wrappers, the abMate repository's flow, or the permission
 * status upload. It then asserts what that layer makes of each answer.
 */
package com.aliyun.tongyi.network

import android.os.Looper
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.http.POST

/**
 * The app's network layer against a local server that answers each path its own way: the
 * envelope, a business error, an HTTP error and a body that is no JSON.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {

    /**
     * The data shape inside the envelopes; the ok path gives count 3.
     */
    class Count {
        var count: Int = 0
    }

    /**
     * A Retrofit service whose paths end in suffixes the handler matches. httpError's path matches
     * none of them, so it gets a 500.
     */
    interface Api {
        @POST("/t/ok")
        suspend fun ok(): CommonResult<Count>

        @POST("/t/no-data")
        suspend fun noData(): CommonResult<Count>

        @POST("/t/biz-error")
        suspend fun bizError(): CommonResult<Count>

        @POST("/t/http-500")
        suspend fun httpError(): CommonResult<Count>
    }

    companion object {
        private lateinit var server: HttpServer
        private lateinit var base: String
        /**
         * A copy-on-write list, because the server's thread adds bodies while the test thread
         * reads them.
         */
        private val nativeStatusBodies = java.util.concurrent.CopyOnWriteArrayList<String>()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The app's client sends every request to the host of the server setting, read once;
            // the server takes that port when an earlier test set it.
            val port = System.getProperty(OkHttpProvider.SERVER_URL_PROPERTY)?.let { URI(it).port } ?: 0
            server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            server.createContext("/") { exchange ->
                val path = exchange.requestURI.path
                val (code, body) = when {
                    path.endsWith("/ok") -> 200 to """{"success":true,"failed":false,"data":{"count":3}}"""
                    path.endsWith("/no-data") -> 200 to """{"success":true,"failed":false,"data":null}"""
                    path.endsWith("/biz-error") ->
                        200 to """{"success":false,"failed":true,"errorCode":"NOT_LOGIN","errorMsg":"log in first"}"""
                    path.endsWith("/bad-json") -> 200 to "<html>maintenance</html>"
                    path.endsWith("/abMate/expId/list") -> {
                        // Each asked experiment id, in bucket "b-<id>".
                        val ids = com.alibaba.fastjson.JSON.parseObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                            .getJSONArray("expIdList").map { it.toString() }
                        200 to ("{\"success\":true,\"failed\":false,\"data\":[" +
                            ids.joinToString(",") { "{\"expId\":\"$it\",\"bucketId\":\"b-$it\"}" } + "]}")
                    }
                    path.endsWith("/nativestatus") -> {
                        // The body is read on the server's thread before the exchange is answered;
                        // the test parses the stored bodies later.
                        nativeStatusBodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                        200 to """{"success":true,"failed":false,"data":true}"""
                    }
                    else -> 500 to "server error"
                }
                val bytes = body.toByteArray()
                // Sending the exact byte length makes HttpServer write a fixed-length body instead
                // of a chunked one.
                exchange.sendResponseHeaders(code, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            server.start()
            base = "http://127.0.0.1:" + server.address.port
            // Later test classes read this property to bind their own server to the same port.
            System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, base)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
        }
    }

    @Test
    fun apiCallerGivesTheBodyOrNullOnAnyFailure() {
        val caller = ApiCaller.getInstance()
        // On success callApi returns the parsed JSONObject; the 500 and the HTML body both give
        // null instead of an exception.
        val ok = caller.callApi("$base/t/ok", "POST", "{}")
        assertNotNull(ok)
        assertTrue(ok.getBooleanValue("success"))
        assertEquals(3, ok.getJSONObject("data").getInteger("count"))

        assertNull(caller.callApi("$base/t/http-500", "GET", ""))
        assertNull(caller.callApi("$base/t/bad-json", "GET", ""))
    }

    @Test
    fun apiCallerAsyncParsesIntoTheCallbacksTypeAndReportsHttpErrors() {
        var parsed: CommonResult<Count>? = null
        var failure: Exception? = null
        ApiCaller.getInstance().callApiAsync("$base/t/ok", "POST", "{}",
            object : ApiCaller.ApiCallback<CommonResult<Count>>() {
                override fun onResponse(response: CommonResult<Count>?) {
                    parsed = response
                }
            })
        ApiCaller.getInstance().callApiAsync("$base/t/http-500", "POST", "{}",
            object : ApiCaller.ApiCallback<CommonResult<Count>>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    failure = e
                }
            })
        // Runs up to 100 rounds of idling the main looper, which runs callbacks posted there, and
        // sleeping 50 ms. That is about five seconds before the asserts run on whatever has
        // arrived.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (parsed != null && failure != null) break
            Thread.sleep(50)
        }
        assertTrue(parsed!!.isSuccess)
        assertEquals(3, parsed!!.data!!.count)
        // The failure's message carries the HTTP status code.
        assertTrue(failure!!.message!!.contains("500"))
    }

    @Test
    fun repositoryResultFollowsTheEnvelope() = runBlocking {
        val api = ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, Api::class.java)
        // An anonymous subclass is enough, since the test only needs the wrappers BaseRepository
        // provides.
        val repo = object : BaseRepository() {}

        assertEquals(3, repo.handleApiResult { api.ok() }.getOrThrow().count)

        // A success without data: a failure where data is needed, null where it may be absent.
        val noData = repo.handleApiResult { api.noData() }
        assertEquals("DATA_NULL", (noData.exceptionOrNull() as AppException).errCode)
        assertNull(repo.handleApiResultNullable { api.noData() }.getOrThrow())

        val biz = repo.handleApiResult { api.bizError() }.exceptionOrNull() as AppException
        assertEquals("NOT_LOGIN", biz.errCode)
        assertEquals("log in first", biz.errorMsg)

        // A 500 also ends up as an AppException inside the result instead of being thrown.
        assertTrue(repo.handleApiResult { api.httpError() }.exceptionOrNull() is AppException)
    }

    @Test
    fun abMateRequestIsLoadingThenTheServersAnswerAndErrorsKeepTheServerCode() = runBlocking {
        val states = com.velriria.infra.abmate.repository.NetworkRepository()
            .getGuideABListByExpIds(listOf("100141", "34422")).toList()
        assertEquals(com.aliyun.tongyi.network.beans.ResultState.Loading, states[0])
        val success = states[1] as com.aliyun.tongyi.network.beans.ResultState.Success
        assertEquals(listOf("b-100141", "b-34422"), success.data.map { it.bucketId })

        val api = ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, Api::class.java)
        // safeApiCall turns the business failure into ResultState.Error, whose exception keeps the
        // server's errorCode.
        val error = object : BaseRepository() {}.safeApiCall { api.bizError() }
            as com.aliyun.tongyi.network.beans.ResultState.Error
        assertEquals("NOT_LOGIN", error.exception.errCode)
    }

    @Test
    fun permissionStatusIsReportedAsStartOnceThenAsSwitch() {
        com.aliyun.tongyi.permission.PermissionNativeStatus.uploadNativeStatus()
        // The test waits for the server to record the first body before making the second call.
        // The first report's action is start and the second's is switch.
        waitForNativeStatus(1)
        com.aliyun.tongyi.permission.PermissionNativeStatus.uploadNativeStatus()
        waitForNativeStatus(2)
        val reports = nativeStatusBodies.map { com.alibaba.fastjson.JSON.parseObject(it) }
        assertEquals(listOf("start", "switch"), reports.map { it.getString("action") })
        // The expected status follows the permission as the helper reports it, so the check holds
        // whether or not notifications are granted.
        val expected = if (com.aliyun.tongyi.uikit.permission.PermissionHelper.hasNotificationPermission()) "authorized" else "notAuthorized"
        reports.forEach { assertEquals(expected, it.getJSONObject("data").getString("notificationStatus")) }
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms each time. On timeout it
     * returns quietly and leaves the asserts to fail on too few bodies.
     */
    private fun waitForNativeStatus(count: Int) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (nativeStatusBodies.size >= count) return
            Thread.sleep(50)
        }
    }
}
