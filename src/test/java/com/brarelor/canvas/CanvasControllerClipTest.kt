package com.brarelor.canvas

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.Button
import com.aliyun.tongyi.network.OkHttpProvider
import com.alrivik.BrowserActivity
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView
import com.alrivik.feature.webwindow.UrlLoadParam
import com.brarelor.AIBottomContainer
import com.brarelor.BrareLorMainWindow
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditCommit
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.AppStandInServer

/**
 * The image editor's canvas controller as the editor builds it (opened by its AI studio link through
 * LOAD_URL -> ToolModeEditorOpener -> MSG_OPEN_AI_IMAGE_EDITOR_WINDOW, its panel's controller on the
 * editor's history): with the clip tool tapped in the bottom strip, the strip's generate cuts the
 * picture out; the cut is decoded by the clip tasks, becomes the canvas's picture and is recorded in
 * the editor's history as a canvas edit.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CanvasControllerClipTest {

    @Test
    fun theClipToolsCutIsDecodedOntoTheCanvasAndRecorded() {
        // The opened picture's content check goes to the algorithm service: the stand-in server here.
        val server = AppStandInServer(0)
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, server.start())
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        try {
            shadowOf(Looper.getMainLooper()).idle()
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "clip.png")
            FileOutputStream(file).use {
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            val params = JSONObject().put("img", file.absolutePath).put("enter_from", "album").put("tool_mode", "part_redraw")
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, UrlLoadParam().apply {
                url = SearchFileRecView.AI_IMAGE_DEEP_LINK + "&qk_params=" + URLEncoder.encode(params.toString(), "UTF-8")
                directLoad = true
            })
            shadowOf(Looper.getMainLooper()).idle()
            val editor = find(activity.get().window.decorView, BrareLorMainWindow::class.java).single().viewController
            val panel = editor.mainPanelView!!
            val deadline = System.currentTimeMillis() + 20_000
            while (panel.getResultBitmap().width != 20 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            // The clip tool tapped in the bottom strip, then the strip's generate.
            find(editor, AIBottomContainer::class.java).single().let { strip ->
                find(strip, Button::class.java).single { it.text.toString() == "裁剪" }.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                find(strip, Button::class.java).single { it.text.toString() == "生成" }.performClick()
            }
            val history = editor.editHistory
            while (!history.hasEditCommits() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertEquals(20, panel.getResultBitmap().width)
            assertEquals(Color.BLUE, panel.getResultBitmap().getPixel(5, 5))
            val commit = history.getCommits().single() as EditCommit.EditAction
            assertEquals(20, (commit.action as Map<*, *>)["width"])
            assertEquals(10, (commit.action as Map<*, *>)["height"])
        } finally {
            activity.pause().stop().destroy()
            System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY)
            server.stop()
        }
    }
}
