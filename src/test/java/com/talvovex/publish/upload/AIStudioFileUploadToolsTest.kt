package com.talvovex.publish.upload

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alrivik.BrowserActivity
import com.alrivik.feature.aistudio.data.AiStudioRouteData
import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.alrivik.filepicker.imagepicker.ImagePickerData
import com.talvovex.listener.AIStudioMediaUploadListener
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Duration
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The AI studio's picture page uploads a picture from the device to the material host (its
 * stand-in here) and keeps the material for the generation; a path uploaded once is answered
 * without another upload, and a failed upload reports code -1 with its biz id and entry. Opened by
 * its link, the page uploads no cloud drive picture (the link's file_from).
 */
@RunWith(RobolectricTestRunner::class)
class AIStudioFileUploadToolsTest {
    private lateinit var server: AppStandInServer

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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun thePicturePageUploadsItsPictureOnce() {
        val bytes = ByteArray(100_000) { (it % 251).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeBytes(bytes) }
        Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val route = AiStudioRouteData(file.path, false, AiStudioRouteData.BIZ_TYPE_EXPAND, null, "album", false)
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_STUDIO_PAGE, route)
        await { route.uploadResponse != null }

        val gid = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        assertNotNull(route.uploadResponse)
        assertEquals(gid, route.uploadResponse.data.ws_gid)
        assertEquals("photo.jpg", route.uploadResponse.data.file_name)

        // The answer of a path uploaded already comes back at once, without another upload.
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://127.0.0.1:1")
        val again = Recorder()
        AIStudioFileUploadTools.uploadFile(file.path, again)
        assertEquals(gid, again.response?.data?.ws_gid)
    }

    /** The picture page's link as it comes from outside the app, for a picture and its source. */
    private fun openPage(activity: ActivityController<BrowserActivity>, path: String, fileFrom: String?) {
        val params = JSONObject().put("tab_index", AiStudioRouteData.BIZ_TYPE_EXPAND).put("enter_from", "album").put("img", path)
        fileFrom?.let { params.put("file_from", it) }
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(
            "https://www.aistudio.example/?qk_biz=ai_studio&qk_module=editor&qk_params=" + URLEncoder.encode(params.toString(), "UTF-8"))))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun gid(bytes: ByteArray) = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }

    /** Whether the material host holds the material of that id. */
    private fun stored(base: String, gid: String): Boolean =
        OkHttpProvider.defaultClient.newCall(Request.Builder().url("$base/api/aioss/material/$gid").build()).execute().use { it.code == 200 }

    @Test
    fun theLinksCloudDrivePictureIsNotUploaded() {
        // a cloud drive picture kept on the device (the link's file_from names its source), then one
        // of the device's own
        val driveBytes = ByteArray(50_000) { (it % 241).toByte() }
        val drivePicture = File(RuntimeEnvironment.getApplication().cacheDir, "drive.jpg").apply { writeBytes(driveBytes) }
        val bytes = ByteArray(60_000) { (it % 239).toByte() }
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "own.jpg").apply { writeBytes(bytes) }
        val base = System.getProperty(OkHttpProvider.SERVER_URL_PROPERTY)!!
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        try {
            shadowOf(Looper.getMainLooper()).idle()
            openPage(activity, drivePicture.path, ImagePickerData.FROM_CLOUD_DRIVE)
            openPage(activity, picture.path, null)
            // The device's picture is uploaded as the material; the drive's goes by its address.
            await { stored(base, gid(bytes)) }
            assertTrue(stored(base, gid(bytes)))
            assertFalse(stored(base, gid(driveBytes)))
        } finally {
            activity.pause().stop().destroy()
        }
    }

    @Test
    fun anEmptyFileFailsWithItsBizAndEntry() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "empty.mp4").apply { writeBytes(ByteArray(0)) }
        val recorder = Recorder()
        AIStudioFileUploadTools.uploadFile(file.path, recorder)
        await { recorder.errorCode != null }

        assertEquals("-1", recorder.errorCode)
        assertEquals(AIStudioFileUploadTools.uploadBiz, recorder.extra?.get("biz_id"))
        assertEquals("ugc", recorder.extra?.get("entry"))
    }
}
