package com.brarelor.canvas

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.util.Base64
import android.widget.FrameLayout
import com.alrivik.feature.aistudio.data.AiStudioRouteData
import com.brarelor.AIStudioMainConfig
import com.brarelor.canvas.utils.CanvasImageUtils
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditCommit
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A cut-out picture handed to the canvas controller as clip content (Base64 picture and its clip
 * frame) is decoded by the clip tasks, becomes the canvas's picture and is recorded in the editor's
 * history as a canvas edit.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CanvasControllerClipTest {

    @Test
    fun aClipIsDecodedOntoTheCanvas() {
        val history = EditHistory.create("composition", CoroutineScope(SupervisorJob() + Dispatchers.IO))
        val controller = CanvasController(AIStudioMainConfig(AIStudioMainConfig.Type.MAIN, AiStudioRouteData()), history)
        controller.attachContainer(FrameLayout(RuntimeEnvironment.getApplication()))
        controller.setHistoryCommitActionListener(object : OnHistoryCommitActionListener {
            override fun addEditActionCommit(editActionCommit: Any?) = history.addEditActionCommit(editActionCommit)
            override fun addGenerateCommit(algorithm: Algorithm<out AlgorithmEditResult>, inputImage: Algorithm.InputImage?): Deferred<ImageProcessTask> =
                history.addGenerateCommit(algorithm, inputImage).deferred()
            override fun addLocalCommit(commit2: String) = history.addLocalCommit(commit2)
            override fun removeEditActions() = history.removeEditActions()
        })
        val cut = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val content = JSONObject()
            .put("base64Img", Base64.encodeToString(CanvasImageUtils.readBytes(cut), Base64.NO_WRAP))
            .put("clip_x", 0.0).put("clip_y", 0.0).put("clip_w", 20.0).put("clip_h", 10.0)
            .put("transform_x", 0.0).put("transform_y", 0.0).put("transform_w", 20.0).put("transform_h", 10.0)

        controller.loadClip(content.toString())
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!history.hasEditCommits() && System.currentTimeMillis() < deadline)

        assertEquals(20, controller.resultBitmap.width)
        assertEquals(10, controller.resultBitmap.height)
        assertEquals(Color.BLUE, controller.resultBitmap.getPixel(5, 5))
        val commit = history.getCommits().single() as EditCommit.EditAction
        assertEquals(20, (commit.action as Map<*, *>)["width"])
        controller.onDestroy()
    }
}
