/*
 * Runs the camera assets' method channel from end to end under Robolectric. Each test registers
 * the app's channels on a new FlutterEngine, writes the local server's address to both the
 * request-host property and the asset-host preference, and then calls methods from the engine's
 * Dart side. Replies go into a blocking queue while the main looper is idled. The retry test puts
 * its own HTTP server in place that holds each upload until a latch opens, so it can check that
 * overlapping retries send one request and that a later retry stores the uploaded asset.
 */
package com.bririlin.dorvebex.feature.asset

import android.content.Context
import android.os.Looper
import com.alrivik.feature.flutter.FlutterInitTask
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.model.AssetItem
import com.bririlin.dorvebex.feature.asset.request.IdentifyApiPath
import com.bririlin.dorvebex.request.CommonRequestManager
import com.sun.net.httpserver.HttpServer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.job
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
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** The camera assets' channel, as the Flutter init task registers it: a folder made, renamed, listed and deleted through the asset service; the waiting assets sent again, one retry at a time. */
@RunWith(RobolectricTestRunner::class)
class AssetKmpMethodHandlerTest {
    private lateinit var server: AppStandInServer
    private lateinit var engine: FlutterEngine

    /**
     * The asset host is kept in the "cd_params" file. setUp writes it and tearDown removes it, so
     * a later test never sees this server's address.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        val host = server.start()
        // commit() writes synchronously, so the host is stored before the channels are registered
        // and before any call can read it.
        prefs().edit().putString("camera_asset_host", host).commit()
        // the app's client sends each request to this server (an earlier test may have left another's address)
        System.setProperty("tongyi.server.url", host)
        // A new engine for each test keeps one test's calls and handlers away from the next.
        // tearDown moves the shared handlers back afterwards.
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

    /**
     * The method is sent from the engine's Dart side, so the app's handler receives it as though a
     * Flutter page had called it.
     */
    private fun call(method: String, args: Map<String, Any>): Any? {
        val replies = LinkedBlockingQueue<Any>()
        MethodChannel(engine.dartExecutor.dartSide, AssetKmpMethodHandler.METHOD_CHANNEL).invokeMethod(method, args, object : MethodChannel.Result {
            // Every outcome becomes one queue entry, so a test can check any reply with a single
            // equality. A null success becomes the string "null", an error becomes "error " plus
            // its message, and an unknown method becomes "notImplemented".
            override fun success(result: Any?) { replies.add(result ?: "null") }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { replies.add("error $errorMessage") }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        // the reply comes on the main thread once the service has answered
        for (i in 0 until 200) {
            // There are up to 200 rounds of idling and a 50 ms poll, which is about ten seconds,
            // before the AssertionError below.
            shadowOf(Looper.getMainLooper()).idle()
            replies.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no reply to $method")
    }

    /**
     * The helper fails the test unless code is 0. A reply that is not a map throws
     * ClassCastException.
     */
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
        // The raw reply is read here instead of going through data(), because a deleted fid
        // answers with code 40400 and data() would fail on it.
        assertEquals(40400, (call("queryAssetDetail", mapOf("fid" to fid)) as Map<*, *>)["code"])
    }

    @Test
    fun aRetryIsAnswered() {
        assertEquals(0, (call("retryUploadAsset", emptyMap()) as Map<*, *>)["code"])
        // Waiting until assetKmpScope has no child jobs keeps this retry's work from running into
        // the next test.
        idleUntil { assetKmpScope().coroutineContext.job.children.none() }
    }

    /**
     * The helper idles the main looper and sleeps 20 ms until done() holds or 20 seconds pass. It
     * returns quietly on timeout, so the assertions after it report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun aRetryWhileOneRunsSendsNothingAndOnceEveryRequestIsAnsweredARetrySendsAgain() {
        // Every local-only asset is marked as moved, so "local-1" is the only asset waiting to
        // upload.
        AssetDatabaseManager.onAssetsMoved(AssetDatabaseManager.localOnlyAssets().mapNotNull { it.localFid })
        AssetDatabaseManager.saveAsset(AssetItem(localFid = "local-1", fileName = "票据", fileType = "file"))
        // the service holds each request until released; it refuses the first (the asset keeps waiting) and keeps a later one
        val sent = AtomicInteger()
        val release = CountDownLatch(1)
        // Port 0 lets the system choose a free loopback port. The test reads that port back
        // through held.address.port.
        val held = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A held request keeps its thread busy until the latch opens, so a cached pool could still
        // serve any second request in parallel.
        held.executor = Executors.newCachedThreadPool()
        held.createContext(IdentifyApiPath.ADD_FILE_PATH) { exchange ->
            val first = sent.incrementAndGet() == 1
            // The 20-second cap stops a handler thread from waiting forever if countDown is never
            // reached.
            release.await(20, TimeUnit.SECONDS)
            // The first request gets code 50001, so "local-1" stays local-only. A later request
            // gets fid "idf-9".
            val body = (if (first) """{"code":50001,"message":"busy"}""" else """{"code":0,"data":{"fid":"idf-9","file_name":"票据"}}""").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        held.start()
        // This replaces the address that setUp set. tearDown clears the property either way.
        System.setProperty("tongyi.server.url", "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + held.address.port)
        try {
            val channel = MethodChannel(engine.dartExecutor.dartSide, AssetKmpMethodHandler.METHOD_CHANNEL)
            // No Result is passed. The test watches the request count and the database instead of
            // a reply.
            channel.invokeMethod("retryUploadAsset", emptyMap<String, Any>())
            // The first retry's upload has now reached the server and is being held.
            idleUntil { sent.get() == 1 }
            channel.invokeMethod("retryUploadAsset", emptyMap<String, Any>())
            // each retry's loop has run; then every request is answered
            idleUntil { assetKmpScope().coroutineContext.job.children.none() }
            release.countDown()
            // When CommonRequestManager.unconfinedScope has no child jobs left, the held request
            // has been answered.
            idleUntil { CommonRequestManager.unconfinedScope.coroutineContext.job.children.none() }
            // Two retries sent only one upload, because the second one came while the first was
            // still running.
            assertEquals(1, sent.get())

            // The refused upload left "local-1" waiting, so this retry sends it again and it gets
            // "idf-9".
            channel.invokeMethod("retryUploadAsset", emptyMap<String, Any>())
            idleUntil { AssetDatabaseManager.findAsset("idf-9", null) != null }
            assertEquals(2, sent.get())
            assertEquals("local-1", AssetDatabaseManager.findAsset("idf-9", null)?.localFid)
            // After the upload, the asset is found under the server fid, keeps its local fid, and
            // no local-only asset is left.
            assertTrue(AssetDatabaseManager.localOnlyAssets().isEmpty())
        } finally {
            // stop(0) runs in finally, so the server stops at once even when an assertion fails.
            held.stop(0)
        }
    }
}
