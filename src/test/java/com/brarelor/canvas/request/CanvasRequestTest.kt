package com.brarelor.canvas.request

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.util.Base64
import android.widget.FrameLayout
import com.aliyun.tongyi.network.OkHttpProvider
import com.alrivik.feature.aistudio.data.AiStudioRouteData
import com.brarelor.AIStudioMainConfig
import com.brarelor.BrareLorMainViewController.OnSaveActionListener
import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.CanvasController
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.cms.AEBottomItemData
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditCommit
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.AppStandInServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

/**
 * The canvas's requests go to the algorithm service (the stand-in server here) and their answers
 * reach the listener on the main thread: a direct call (the main subject's box), and a generation
 * run as a task of the editor's history (an expanded picture), whose history the service gives back
 * by the picture's file id; through the canvas controller, the applied generation is committed to the history;
 * a generation whose task fails is no longer pending in the history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CanvasRequestTest {
    private lateinit var server: AppStandInServer
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private class Heard(var result: AlgorithmEditResult? = null, var task: ImageProcessTask? = null, var type: CanvasRequestType? = null) :
        CanvasRequestListener {
        override fun onRequestResult(
            requestId: String, costTime: Long, task: ImageProcessTask?, result: AlgorithmEditResult?,
            editType: AIStudioEditType, requestType: CanvasRequestType,
        ) {
            this.result = result
            this.task = task
            this.type = requestType
        }
    }

    @Before
    fun startServer() {
        server = AppStandInServer(0)
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, server.start())
    }

    @After
    fun stopServer() {
        System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY)
        server.stop()
    }

    /** A white picture with a red block at (10, 5)-(30, 20). */
    private fun picture(): Bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        for (y in 5 until 20) for (x in 10 until 30) setPixel(x, y, Color.RED)
    }

    private fun await(heard: Heard) = idleUntil { heard.type != null }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun mainDetectFindsTheSubject() {
        val request = CanvasRequest(EditHistory.create("composition", scope))
        val heard = Heard()
        request.requestMainDetect(picture(), AIStudioEditType.AIStudioTypeEliminate, null, heard)
        await(heard)

        assertEquals(CanvasRequestType.MainDetectRequest, heard.type)
        assertEquals(0, heard.result!!.code)
        assertEquals(listOf(10, 5, 30, 20), heard.result!!.box)
        request.close()
    }

    @Test
    fun expandMakesALargerPictureWithItsHistory() {
        val history = EditHistory.create("composition", scope)
        val request = CanvasRequest(history)
        val heard = Heard()
        request.requestExpand(picture(), Pair(60, 45), Pair(40, 30), Pair(30f, 22.5f), 0, heard)
        await(heard)

        assertEquals(CanvasRequestType.ExpandRequest, heard.type)
        val url = heard.result!!.imageUrls.single()
        val bytes = OkHttpProvider.defaultClient.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        val expanded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(60, expanded.width)
        assertEquals(45, expanded.height)
        // The block keeps its place in the middle; the corner continues the white edge.
        assertEquals(Color.RED, expanded.getPixel(30, 22))
        assertEquals(Color.WHITE, expanded.getPixel(0, 0))

        val saved = runBlocking { EditHistory.fetchByFid(heard.task!!.fid!!, scope) }.data
        assertNotNull(saved)
        val commit = saved!!.getCommits().single() as EditCommit.Generate
        assertEquals("outpainting", commit.algorithmName)
        assertEquals(url, saved.currentImage())
        request.close()
    }

    @Test
    fun anExpandThroughTheControllerIsCommittedAsAGeneration() {
        val history = EditHistory.create("composition", scope)
        val controller = CanvasController(AIStudioMainConfig(AIStudioMainConfig.Type.MAIN, AiStudioRouteData()), history)
        controller.attachContainer(FrameLayout(RuntimeEnvironment.getApplication()))
        val clip = JSONObject()
            .put("base64Img", Base64.encodeToString(CanvasImageUtils.readBytes(picture()), Base64.NO_WRAP))
            .put("clip_x", 0.0).put("clip_y", 0.0).put("clip_w", 40.0).put("clip_h", 30.0)
            .put("transform_x", 0.0).put("transform_y", 0.0).put("transform_w", 40.0).put("transform_h", 30.0)
        controller.loadClip(clip.toString())
        idleUntil { controller.resultBitmap.width == 40 }
        controller.switchMode(AEBottomItemData("expand"), false)
        var saved = false
        controller.handleSaveAction("", object : OnSaveActionListener {
            override fun onSaveActionCompleted() {
                saved = true
            }
        })
        idleUntil { saved }

        val commit = history.getCommits().single() as EditCommit.Generate
        assertEquals("outpainting", commit.algorithmName)
        assertEquals(controller.finalUrl, history.currentImage())
        val stamp = JSONObject(history.buildStampInfo())
        assertTrue(stamp.getBoolean("aigc"))
        assertEquals(commit.task.getCompleted().tid, stamp.getJSONArray("task_ids").getString(0))
        controller.onDestroy()
    }

    @Test
    fun aGenerationWhoseTaskFailsIsNoLongerPending() {
        // the service fails the task's submission: the job's await throws and the listener hears nothing
        val requestIds = LinkedBlockingQueue<String>()
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        failing.createContext("/") { exchange ->
            requestIds.add(JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).optString("request_id"))
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        failing.start()
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + failing.address.port)
        try {
            val history = EditHistory.create("composition", scope)
            val request = CanvasRequest(history)
            val heard = Heard()
            request.requestExpand(picture(), Pair(60, 45), Pair(40, 30), Pair(30f, 22.5f), 0, heard)
            idleUntil { request.scope.coroutineContext.job.children.none() }
            assertNull(heard.type)
            // committing its request id now adds nothing: the failed generation was dropped
            history.commitGeneration(requestIds.single())
            assertTrue(history.getCommits().isEmpty())
        } finally {
            failing.stop(0)
        }
    }
}
