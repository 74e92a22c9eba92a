/*
 * Exercises AIStudioFileUploadTools end to end. One test opens the picture page with
 * MSG_OPEN_AI_STUDIO_PAGE and waits for the route's uploadResponse. The other uploads an empty
 * file straight through uploadFile and records the failure. Recorder keeps what the listener
 * callbacks deliver, and await idles the main looper until a condition holds or ten seconds pass.
 * The server URL goes to OkHttpProvider through a system property, set before each test and
 * cleared after it.
 */
package com.talvovex.publish.upload

import android.os.Looper
import com.alrivik.BrowserActivity
import com.alrivik.feature.aistudio.data.AiStudioRouteData
import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.talvovex.listener.AIStudioMediaUploadListener
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The AI studio's picture page uploads a picture from the device to the material host (its
 * stand-in here) and keeps the material for the generation; a path uploaded once is answered
 * without another upload, and a failed upload reports code -1 with its biz id and entry.
 */
@RunWith(RobolectricTestRunner::class)
class AIStudioFileUploadToolsTest {
    private lateinit var server: AppStandInServer

    /**
     * Keeps only the last success response and the failure's code and extra map; progress calls
     * are ignored.
     */
    private class Recorder : AIStudioMediaUploadListener {
        var response: AIOssCallbackResponse? = null
        var errorCode: String? = null
        var extra: Map<String, String>? = null

        override fun onUploadSucceed(response: AIOssCallbackResponse?, path: String?, cost: Long, fileSize: Long) {
            this.response = response
        }

        override fun onUploadFailed(path: String?, errorCode: String?, errorMsg: String?, extra: MutableMap<String, String>?) {
            this.errorCode = errorCode
            this.extra = extra
        }

        override fun onUploadProgress(path: String?, percent: Int) {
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

    /** Idles the main looper (its clock too: a success is posted 16 ms after the last progress) until done. */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            // Each round advances the looper clock by 20 ms, which covers that 16 ms delay in one
            // step. A plain idle runs only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun thePicturePageUploadsItsPictureOnce() {
        // 100,000 bytes that cycle through 0 to 250, so the content has a fixed, known digest.
        val bytes = ByteArray(100_000) { (it % 251).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeBytes(bytes) }
        Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val route = AiStudioRouteData(file.path, false, AiStudioRouteData.BIZ_TYPE_EXPAND, null, "album", false)
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_STUDIO_PAGE, route)
        await { route.uploadResponse != null }

        // The expected ws_gid is the SHA-1 of the written bytes as lowercase hex, 40 characters
        // long.
        val gid = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        assertNotNull(route.uploadResponse)
        assertEquals(gid, route.uploadResponse.data.ws_gid)
        assertEquals("photo.jpg", route.uploadResponse.data.file_name)

        // The answer of a path uploaded already comes back at once, without another upload.
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://127.0.0.1:1")
        val again = Recorder()
        AIStudioFileUploadTools.uploadFile(file.path, again)
        // The assertion follows uploadFile with no waiting, so the answer must reach the listener
        // before uploadFile returns.
        assertEquals(gid, again.response?.data?.ws_gid)
    }

    @Test
    fun anEmptyFileFailsWithItsBizAndEntry() {
        // A zero-byte file is the failing input here.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "empty.mp4").apply { writeBytes(ByteArray(0)) }
        val recorder = Recorder()
        AIStudioFileUploadTools.uploadFile(file.path, recorder)
        await { recorder.errorCode != null }

        assertEquals("-1", recorder.errorCode)
        // The failure's extra map carries biz_id equal to AIStudioFileUploadTools.uploadBiz, and
        // entry set to ugc.
        assertEquals(AIStudioFileUploadTools.uploadBiz, recorder.extra?.get("biz_id"))
        assertEquals("ugc", recorder.extra?.get("entry"))
    }
}
