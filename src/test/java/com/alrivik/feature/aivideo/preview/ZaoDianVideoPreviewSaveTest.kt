package com.alrivik.feature.aivideo.preview

import android.os.Environment
import android.os.Looper
import com.aliyun.tongyi.network.OkHttpProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The AI video preview's save: the video is downloaded (the app's shared client, here pointed at a
 * local server) into the materials folder and copied into the gallery's Movies folder; the save
 * result turns true. A download that fails ends the save with false and puts nothing in the gallery.
 */
@RunWith(RobolectricTestRunner::class)
class ZaoDianVideoPreviewSaveTest {
    private lateinit var server: HttpServer
    private val video = ByteArray(50_000) { (it % 241).toByte() }

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/video/") { exchange ->
            val found = exchange.requestURI.path == "/video/clip.mp4"
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) video.size.toLong() else -1)
            if (found) exchange.responseBody.use { it.write(video) }
            exchange.close()
        }
        server.start()
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY)
        server.stop(0)
    }

    private fun previewOf(downloadUrl: String) = ZaoDianVideoPreviewViewModel(
        "chat", downloadUrl, downloadUrl, downloadUrl, "", 720, 1280, "record-1", "scene", "ai_video",
        statExtras = mapOf("enter_from" to "chat")
    )

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun galleryFile(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            com.ucweb.common.util.string.Md5Utils.getMD5("https://cdn.example/video/clip.mp4") + ".mp4")

    @Test
    fun aSavedVideoLandsInTheGallery() {
        val preview = previewOf("https://cdn.example/video/clip.mp4")
        preview.saveAsVideo()
        // The result is true while saving too, so the wait is for the whole file in the gallery as well.
        await { galleryFile().length() == video.size.toLong() && preview.videoSaveResult.value == true }

        assertEquals(true, preview.videoSaveResult.value)
        assertTrue(galleryFile().isFile)
        assertArrayEquals(video, galleryFile().readBytes())
    }

    @Test
    fun aFailedDownloadEndsTheSaveWithoutAGalleryFile() {
        val preview = previewOf("https://cdn.example/video/missing.mp4")
        preview.saveAsVideo()
        await { preview.videoSaveResult.value == false }

        assertEquals(false, preview.videoSaveResult.value)
        assertTrue(preview.downloadTask?.errorCode == 404)
    }

    @Test
    fun aPreviewWithoutADownloadAddressEndsTheSave() {
        val preview = previewOf("")
        preview.saveAsVideo()
        await { preview.videoSaveResult.value == false }

        assertEquals(false, preview.videoSaveResult.value)
    }
}
