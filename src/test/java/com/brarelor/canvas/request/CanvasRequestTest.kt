package com.brarelor.canvas.request

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import com.aliyun.tongyi.network.OkHttpProvider
import com.alrivik.BrowserActivity
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.brarelor.BrareLorMainWindow
import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.find
import com.bririlin.skbase.constant.ToolMode
import com.talvovex.deeplink.ASEOpenParam
import com.talvovex.deeplink.ToolModeEditorOpener
import org.robolectric.Robolectric
import java.io.File
import java.io.FileOutputStream
import com.brarelor.BrareLorMainViewController
import com.brarelor.BrareLorMainViewController.OnSaveActionListener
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
 * reach the canvas controller on the main thread. Through the image editor as the app opens it
 * (ToolModeEditorOpener -> MSG_OPEN_AI_IMAGE_EDITOR_WINDOW; its panel builds the controller and its
 * request): the eliminate tool's main subject box, and the expand tool's generation, a larger
 * picture committed to the editor's history, whose history the service gives back by the picture's
 * file id. A generation whose task fails is no longer pending in the history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CanvasRequestTest {
    private lateinit var server: AppStandInServer
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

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

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /** The editor on the picture, as the app opens it, once its canvas shows the picture. */
    private fun openEditor(activity: BrowserActivity): BrareLorMainViewController {
        shadowOf(Looper.getMainLooper()).idle()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "canvas-request.png")
        FileOutputStream(file).use { picture().compress(Bitmap.CompressFormat.PNG, 100, it) }
        ToolModeEditorOpener(ToolMode("")).open(
            ASEOpenParam(SearchPhotoItem(file.absolutePath, true, file.length(), "png", "picture"), "album", null)
        )
        shadowOf(Looper.getMainLooper()).idle()
        val editor = find(activity.window.decorView, BrareLorMainWindow::class.java).single().viewController
        idleUntil { editor.mainPanelView!!.getResultBitmap().width == 40 }
        return editor
    }

    @Test
    fun theOpenedEditorsRequestsFindTheSubjectAndExpandThePicture() {
        // The editor as the app opens it (ToolModeEditorOpener -> MSG_OPEN_AI_IMAGE_EDITOR_WINDOW); its
        // panel's canvas controller sends the requests.
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        try {
            val editor = openEditor(activity.get())
            val panel = editor.mainPanelView!!

            // Choosing the eliminate tool asks for the main subject's box.
            panel.switchMode(AEBottomItemData("eliminate"))
            idleUntil { panel.generateResult()?.box?.isNotEmpty() == true }
            assertEquals(0, panel.generateResult()!!.code)
            assertEquals(listOf(10, 5, 30, 20), panel.generateResult()!!.box)

            // The expand tool's save: a larger picture, committed to the editor's history as a generation.
            panel.switchMode(AEBottomItemData("expand"))
            var saved = false
            panel.handleSaveAction("", object : OnSaveActionListener {
                override fun onSaveActionCompleted() {
                    saved = true
                }
            })
            idleUntil { saved }
            val url = panel.getFinalUrl()!!
            val bytes = OkHttpProvider.defaultClient.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
            val expanded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            assertEquals(60, expanded.width)
            assertEquals(45, expanded.height)
            // The block keeps its place in the middle; the corner continues the white edge.
            assertEquals(Color.RED, expanded.getPixel(30, 22))
            assertEquals(Color.WHITE, expanded.getPixel(0, 0))

            val history = editor.editHistory
            val commit = history.getCommits().single() as EditCommit.Generate
            assertEquals("outpainting", commit.algorithmName)
            assertEquals(url, history.currentImage())
            val stamp = JSONObject(history.buildStampInfo())
            assertTrue(stamp.getBoolean("aigc"))
            val task = commit.task.getCompleted()
            assertEquals(task.tid, stamp.getJSONArray("task_ids").getString(0))
            // The service gives the generation's history back by the picture's file id.
            val fetched = runBlocking { EditHistory.fetchByFid(task.fid!!, scope) }.data!!
            assertEquals("outpainting", (fetched.getCommits().single() as EditCommit.Generate).algorithmName)
            assertEquals(url, fetched.currentImage())
        } finally {
            activity.pause().stop().destroy()
        }
    }

    @Test
    fun aGenerationWhoseTaskFailsIsNoLongerPending() {
        // The opened editor's expand save, when the service fails the task's submission: the task's
        // failure ends the history's scope, and the generation is not left pending.
        val requestIds = LinkedBlockingQueue<String>()
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        failing.createContext("/") { exchange ->
            requestIds.add(JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).optString("request_id"))
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        failing.start()
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        try {
            val editor = openEditor(activity.get())
            val panel = editor.mainPanelView!!
            // Choosing the expand tool asks the (working) service for the picture's tags first.
            panel.switchMode(AEBottomItemData("expand"))
            idleUntil { panel.generateResult() != null }
            System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + failing.address.port)
            panel.handleSaveAction("", object : OnSaveActionListener {
                override fun onSaveActionCompleted() {}
            })
            idleUntil { requestIds.isNotEmpty() && editor.historyScope.coroutineContext.job.isCompleted }
            val history = editor.editHistory
            assertTrue(history.getCommits().isEmpty())
            // committing its request id now adds nothing: the failed generation was dropped
            history.commitGeneration(requestIds.single())
            assertTrue(history.getCommits().isEmpty())
        } finally {
            activity.pause().stop().destroy()
            failing.stop(0)
        }
    }

    @Test
    fun aRequestThatFailsLeavesTheLaterOnesAnswered() {
        // The algorithm service fails the first request (HTTP 500); the request after it is still
        // answered.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        failing.createContext("/") { exchange ->
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        failing.start()
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + failing.address.port)
        val request = CanvasRequest(EditHistory.create(null, scope))
        val answered = LinkedBlockingQueue<CanvasRequestType>()
        val listener = object : CanvasRequestListener {
            override fun onRequestResult(
                requestId: String, costTime: Long, task: ImageProcessTask?, result: AlgorithmEditResult?,
                editType: AIStudioEditType, requestType: CanvasRequestType
            ) {
                answered.add(requestType)
            }
        }
        try {
            request.requestContourSegmentation(picture(), AIStudioEditType.AIStudioTypeEliminate, listener)
            idleUntil { request.scope.coroutineContext.job.children.none() }
            request.requestContourSegmentation(null, AIStudioEditType.AIStudioTypeEliminate, listener)
            idleUntil { answered.isNotEmpty() }
            assertEquals(listOf(CanvasRequestType.ContourSegmentationRequest), answered.toList())
        } finally {
            failing.stop(0)
        }
    }
}
