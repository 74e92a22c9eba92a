package com.brarelor.canvas

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventKeys
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventListener
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.bririlin.kmp_ai_studio.image_editor_v2.draft.handle.Draft
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The canvas holds the picture it was set up with, and a text-panel generate saves what the canvas
 * shows into the editor's draft under the asked key (the editor told that the text selection was
 * cleared), puts the saved picture on the canvas as its new layer (the editor told the image was
 * edited) and hands the saved file's path to the caller on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LNCanvasViewDraftTest {

    @Test
    fun theCanvasPictureIsSavedIntoTheDraft() {
        val app = RuntimeEnvironment.getApplication()
        val editor = EditorContext(Draft(File(app.cacheDir, "draft_test")))
        try {
            val heard = mutableListOf<String>()
            val record = EditEventListener { key, _ -> heard.add(key) }
            editor.getEventCenter().register(EditEventKeys.selectionCleared(), record)
            editor.getEventCenter().register(EditEventKeys.imageEdited(), record)
            val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

            val canvas = LNCanvasView(app)
            canvas.updateCanvasSize(1080, 1920)
            canvas.setupCanvas(picture, AICanvasToolConfig())
            val firstLayer = canvas.getLayerId()
            assertTrue(firstLayer.isNotEmpty())

            var saved: String? = null
            canvas.generateImageRequestInDraft(true, editor, "result_1", editor.getDraft()) { saved = it }
            val deadline = System.currentTimeMillis() + 10_000
            while (saved == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertEquals(editor.getDraft().imagePath("result_1"), saved)
            assertEquals(listOf(EditEventKeys.selectionCleared(), EditEventKeys.imageEdited()), heard)
            assertTrue(canvas.getLayerId().isNotEmpty() && canvas.getLayerId() != firstLayer)
            val file = File(saved!!)
            assertTrue(file.length() > 0)
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            val bytes = file.readBytes()
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            assertEquals(40, options.outWidth)
            assertEquals(30, options.outHeight)
            canvas.release()
        } finally {
            editor.release()
        }
    }
}
