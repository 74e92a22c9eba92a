/*
 * Exercises the photo translate activity, the translate result sheet, the edit page that sheet
 * opens and the template canvas page, all under Robolectric with the main looper advanced by hand.
 * A companion AppStandInServer is started once for the class, and its URL is published in the
 * tongyi.server.url system property before any test runs. Dialogs and fragments are looked up by
 * tag only after idling the looper, because a fragment transaction is committed asynchronously.
 * The result sheet tests reach its views through the dialog window's decor view. Each test builds
 * its own activities, so the only state shared between tests is the server and that property.
 */
package com.aliyun.tongyi.camerax

import android.view.View
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.activity.TranslateCanvasActivity
import com.aliyun.tongyi.camerax.activity.TranslatePhotoActivity
import com.aliyun.tongyi.camerax.bean.TestConstants
import android.widget.EditText
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowLog
import com.aliyun.tongyi.camerax.dialog.TopDialogFragment
import com.aliyun.tongyi.camerax.widget.TranslateResultDialog
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The photo translate page: its title shows the language pair it is given and offers the language
 * picker, except on a saved translation, which is read-only; the result sheet's copy buttons copy
 * the source and the translation, its edit button opens the edit page; the developer's template canvas page.
 */
@RunWith(RobolectricTestRunner::class)
class TranslatePhotoTest {

    companion object {
        /**
         * Shared by every test in the class; assigned in startServer before the first test and
         * stopped once after the last.
         */
        private lateinit var server: AppStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val url = System.getProperty("tongyi.server.url")
            server = AppStandInServer(if (url == null) 0 else URI.create(url).port)
            // Stores the URL returned by start() back into the property, so the next class to
            // start a server picks up this port.
            System.setProperty("tongyi.server.url", server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun aNewPhotoOffersTheLanguagePickerASavedTranslationDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        // The picture's content is never checked; only its file URI is passed to the page.
        val picture = File(app.cacheDir, "page.jpg").apply { writeBytes(ByteArray(16)) }
        val photo = Intent(app, TranslatePhotoActivity::class.java)
            .putExtra("media_uri", Uri.fromFile(picture).toString())
            .putExtra("action_extra_info", """{"srcName":"日","targetName":"中","srcLanguage":"ja","targetLanguage":"zh"}""")
        // action_extra_info carries the language pair as JSON; the two title views are expected to
        // show srcName and targetName, not the language codes.
        val page = Robolectric.buildActivity(TranslatePhotoActivity::class.java, photo).setup().get()
        assertEquals("日", page.findViewById<TextView>(R.id.translate_first_tv).text.toString())
        assertEquals("中", page.findViewById<TextView>(R.id.translate_second_tv).text.toString())
        // A simulated second of main-looper time passes before the title click, and another idle
        // lets the picker's transaction commit before it is looked up by TopDialogFragment's class
        // name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.findViewById<View>(R.id.translate_ll_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(page.supportFragmentManager.findFragmentByTag(TopDialogFragment::class.java.name))

        // A saved translation (session and message given) is read-only: no picker, back just closes.
        val saved = Intent(app, TranslatePhotoActivity::class.java)
            .putExtra("sessionId", "s1").putExtra("messageId", "m1")
            .putExtra("imageUrl", Uri.fromFile(picture).toString())
            .putExtra("sourceLanguage", "en").putExtra("targetLanguage", "zh")
        // Session and message ids, with imageUrl in place of media_uri, make this the
        // saved-translation case.
        val readOnly = Robolectric.buildActivity(TranslatePhotoActivity::class.java, saved).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        readOnly.findViewById<View>(R.id.translate_ll_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(readOnly.supportFragmentManager.findFragmentByTag(TopDialogFragment::class.java.name))
        // On the read-only page, back finishes the activity directly.
        readOnly.onBackPressed()
        assertTrue(readOnly.isFinishing)
    }

    @Test
    fun resultSheetCopiesTheSourceAndTheTranslation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Shows the sheet with the source text, the translation and the en/zh codes; the copy
        // buttons are expected to put the first two strings on the clipboard.
        TranslateResultDialog.show(activity, "Hello world", "你好，世界", "en", "zh")
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("TranslateResultDialog") as TranslateResultDialog
        val root = sheet.requireDialog().window!!.decorView
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // iv_copy copies the source and iv_new_copy the translation; each click replaces the
        // primary clip, so the second check sees only the translation.
        root.findViewById<android.view.View>(R.id.iv_copy).performClick()
        assertEquals("Hello world", clipboard.primaryClip!!.getItemAt(0).text.toString())

        root.findViewById<android.view.View>(R.id.iv_new_copy).performClick()
        assertEquals("你好，世界", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** The result sheet's edit opens the edit page with the recognised text and languages; a blank text is not sent; cancel closes. */
    @Test
    fun resultSheetEditOpensTheEditPageWithTheSourceText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TranslateResultDialog.show(activity, "Hello world", "你好，世界", "en", "zh")
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("TranslateResultDialog") as TranslateResultDialog
        sheet.requireDialog().window!!.decorView.findViewById<View>(R.id.iv_edit).performClick()
        // The sheet starts the edit page for a result, so the intent is read from
        // nextStartedActivityForResult, not nextStartedActivity.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TranslateEditActivity::class.java.name, started.component!!.className)
        // The sheet passes the target language to the edit page as target_lang.
        assertEquals("zh", started.getStringExtra("target_lang"))

        val edit = Robolectric.buildActivity(TranslateEditActivity::class.java, started).setup().get()
        val text = edit.findViewById<EditText>(R.id.et_ocr_content)
        assertEquals("Hello world", text.text.toString())
        // Two spaces count as blank: after confirm the button stays enabled and the page stays
        // open, so nothing was sent.
        text.setText("  ")
        val confirm = edit.findViewById<View>(R.id.tv_confirm)
        confirm.performClick()
        assertTrue(confirm.isEnabled)
        assertFalse(edit.isFinishing)
        edit.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(edit.isFinishing)
    }

    /** The developer page's template test opens the canvas with its template, which the canvas reads (its picture reported); back closes. */
    @Test
    fun canvasPageReadsTheTemplateItIsGiven() {
        // The template is the string at data.content.templateJson inside TestConstants.jsonData,
        // passed on as the templateJson extra.
        val template = JSONObject(TestConstants.jsonData).getJSONObject("data").getJSONObject("content").getString("templateJson")
        val page = Robolectric.buildActivity(TranslateCanvasActivity::class.java, Intent().putExtra("templateJson", template)).setup().get()
        // The canvas is checked through its log tag, using the share image URL line it logs after
        // reading the template.
        assertTrue(ShadowLog.getLogsForTag(page.TAG).any { it.msg == "share img url: " })
        page.findViewById<View>(R.id.back_img).performClick()
        assertTrue(page.isFinishing)
    }
}
