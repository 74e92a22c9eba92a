package com.brarelor.canvas

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.aliyun.tongyi.network.OkHttpProvider
import com.alrivik.BrowserActivity
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView
import com.alrivik.feature.webwindow.UrlLoadParam
import com.brarelor.AIBottomContainer
import com.brarelor.BrareLorMainViewController
import com.brarelor.BrareLorMainWindow
import com.brarelor.MainPanelView
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import standin.server.AppStandInServer

/** The views of that type in the tree under view (the canvas tests find the editor's window and views with it). */
internal fun <T : View> find(view: View, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
    if (type.isInstance(view)) out.add(type.cast(view)!!)
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, out)
    return out
}

/**
 * The image editor's tools as a person uses them: the editor opened by its AI studio link (LOAD_URL,
 * tool_mode), a tool chosen by a tap on its item in the bottom strip, its prompt typed and the
 * strip's generate pressed. The algorithm service (the stand-in server here) answers each request of
 * the canvas controller: choosing a tool fetches the picture's tags; the prompt redraw tints the
 * picture after the prompt and the HD tool doubles the picture the canvas shows then; the matting
 * tool finds the subject's mask, the watermark tool the watermark's, whose erase fills it with the
 * colour around it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CanvasToolsTest {
    private lateinit var server: AppStandInServer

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

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /** A white 60x48 picture with a red block (10, 6)-(30, 24) and a black mark (40, 42)-(56, 46) in its bottom sixth. */
    private fun picture(): Bitmap = Bitmap.createBitmap(60, 48, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        for (y in 6 until 24) for (x in 10 until 30) setPixel(x, y, Color.RED)
        for (y in 42 until 46) for (x in 40 until 56) setPixel(x, y, Color.BLACK)
    }

    /** The editor opened by its link on the picture, its panel shown with the picture on the canvas. */
    private fun openEditor(activity: ActivityController<BrowserActivity>, name: String): BrareLorMainViewController {
        shadowOf(Looper.getMainLooper()).idle()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        FileOutputStream(file).use { picture().compress(Bitmap.CompressFormat.PNG, 100, it) }
        val params = JSONObject().put("img", file.absolutePath).put("enter_from", "album").put("tool_mode", "part_redraw")
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, UrlLoadParam().apply {
            url = SearchFileRecView.AI_IMAGE_DEEP_LINK + "&qk_params=" + URLEncoder.encode(params.toString(), "UTF-8")
            directLoad = true
        })
        shadowOf(Looper.getMainLooper()).idle()
        val editor = find(activity.get().window.decorView, BrareLorMainWindow::class.java).single().viewController
        idleUntil { editor.mainPanelView!!.getResultBitmap().width == 60 }
        return editor
    }

    private fun strip(editor: BrareLorMainViewController) = find(editor, AIBottomContainer::class.java).single()

    /** Taps the strip's tool of this title and waits for the service's answer to its choice. */
    private fun chooseTool(editor: BrareLorMainViewController, title: String) {
        val panel = editor.mainPanelView!!
        val before = panel.generateResult()
        find(strip(editor), Button::class.java).single { it.text.toString() == title }.performClick()
        idleUntil { panel.generateResult() !== before }
    }

    /** Presses the strip's generate (after typing the prompt, if any) and waits until the canvas shows another picture. */
    private fun generate(editor: BrareLorMainViewController, prompt: String? = null): Bitmap {
        val panel = editor.mainPanelView!!
        val before = panel.getResultBitmap()
        prompt?.let { find(strip(editor), EditText::class.java).single().setText(it) }
        find(strip(editor), Button::class.java).single { it.text.toString() == "生成" }.performClick()
        idleUntil { panel.getResultBitmap() !== before }
        return panel.getResultBitmap()
    }

    private fun mask(panel: MainPanelView): Bitmap {
        val bytes = Base64.decode(panel.generateResult()!!.maskBase64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** A third of the way from each channel of the colour to the prompt's colour. */
    private fun tinted(colour: Int, prompt: String): Int {
        val to = prompt.hashCode()
        var mixed = 0xFF000000.toInt()
        for (shift in 0..16 step 8) {
            val a = (colour shr shift) and 0xFF
            val b = (to shr shift) and 0xFF
            mixed = mixed or ((a + (b - a) / 3) shl shift)
        }
        return mixed
    }

    @Test
    fun thePromptRedrawAndTheHdToolChangeTheCanvasPictureInTurn() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        try {
            val editor = openEditor(activity, "tools-redraw.png")
            val panel = editor.mainPanelView!!

            // Choosing the redraw tool fetches the picture's tags: its shape and the colours that cover a tenth.
            chooseTool(editor, "AI重绘")
            assertEquals(listOf("landscape", "white", "red"), panel.generateResult()!!.labelInfos)
            val prompt = "海边的日落"
            val redrawn = generate(editor, prompt)
            assertEquals(60, redrawn.width)
            assertEquals(tinted(Color.WHITE, prompt), redrawn.getPixel(2, 2))
            assertEquals(tinted(Color.RED, prompt), redrawn.getPixel(15, 10))
            assertEquals(1, editor.editHistory.getCommits().size)

            // The HD tool works on the picture the canvas shows now: the redrawn one, twice as large.
            chooseTool(editor, "AI变高清")
            val enlarged = generate(editor)
            assertEquals(120, enlarged.width)
            assertEquals(96, enlarged.height)
            assertEquals(tinted(Color.RED, prompt), enlarged.getPixel(30, 20))
            assertEquals(tinted(Color.WHITE, prompt), enlarged.getPixel(118, 94))
            assertEquals(2, editor.editHistory.getCommits().size)
            assertEquals(panel.getFinalUrl(), editor.editHistory.currentImage())
        } finally {
            activity.pause().stop().destroy()
        }
    }

    @Test
    fun theMattingAndWatermarkToolsFindTheirMasksAndTheWatermarkIsErased() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        try {
            val editor = openEditor(activity, "tools-mask.png")
            val panel = editor.mainPanelView!!

            // The matting tool's mask: white over what stands out from the background.
            chooseTool(editor, "AI抠图")
            mask(panel).let {
                assertEquals(Color.WHITE, it.getPixel(15, 10))
                assertEquals(Color.WHITE, it.getPixel(45, 43))
                assertEquals(Color.BLACK, it.getPixel(2, 2))
            }

            // The watermark tool's mask covers the mark in the bottom sixth only.
            chooseTool(editor, "去水印")
            mask(panel).let {
                assertEquals(Color.WHITE, it.getPixel(45, 43))
                assertEquals(Color.BLACK, it.getPixel(15, 10))
            }
            // Its erase fills the mark with the mean colour of the rest of the picture.
            val original = picture()
            var r = 0L
            var g = 0L
            var b = 0L
            var n = 0L
            for (y in 0 until 48) for (x in 0 until 60) {
                if (original.getPixel(x, y) == Color.BLACK) continue
                val c = original.getPixel(x, y)
                r += Color.red(c)
                g += Color.green(c)
                b += Color.blue(c)
                n++
            }
            val erased = generate(editor)
            assertEquals(Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt()), erased.getPixel(45, 43))
            assertEquals(Color.RED, erased.getPixel(15, 10))
            assertEquals(1, editor.editHistory.getCommits().size)
        } finally {
            activity.pause().stop().destroy()
        }
    }
}
