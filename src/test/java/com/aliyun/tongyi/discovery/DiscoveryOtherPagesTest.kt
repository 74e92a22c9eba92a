package com.aliyun.tongyi.discovery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.media3.ui.PlayerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.preview.CacheController
import com.aliyun.tongyi.discovery.preview.VideoPreviewActivity
import com.aliyun.tongyi.discovery.square.TySquareActivity
import com.aliyun.tongyi.discovery.square.UserSignBottomSheetFragment
import com.aliyun.tongyi.widget.square.PublishGenerateTitleRequest
import com.aliyun.tongyi.widget.square.PublishInspirationActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The discovery pages that a work's detail opens or that are reached by class name: the video preview, the older square and publish pages. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryOtherPagesTest {

    /** A video work's preview gets the work's video into its player, the video layer hidden until its first frame; back closes. */
    @Test
    fun videoWorkPreviewPlaysTheWorksVideo() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val work = DiscoveryDetailBean().apply { workId = "w-9"; workType = "video" }
        VideoPreviewActivity.launch(host, "https://img.example/w-9.png", "https://video.example/w-9.mp4", work, "picture_capsule")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(VideoPreviewActivity::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(VideoPreviewActivity::class.java, started).setup()
        val page = controller.get()
        val player = page.findViewById<PlayerView>(R.id.playerView).player!!
        assertEquals(Uri.parse("https://video.example/w-9.mp4"), player.currentMediaItem!!.localConfiguration!!.uri)
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.layoutVideo).visibility)
        assertEquals("picture_capsule", page.source)
        page.findViewById<View>(R.id.v_preview_back).performClick()
        assertTrue(page.isFinishing)
        // Closing releases the player.
        controller.pause().stop().destroy()
        assertEquals(null, page.findViewById<PlayerView>(R.id.playerView).player)
    }

    /** The older square page opens by class name and stays open (its onCreate sets nothing up). */
    @Test
    fun olderSquarePageOpens() {
        assertFalse(Robolectric.buildActivity(TySquareActivity::class.java).setup().get().isFinishing)
    }

    /**
     * The older publish page, opened with the chat's messages, asks for a title at once; no title server answers here,
     * so it gives the field back for the user's own title, offering to generate again. Its back closes it.
     */
    @Test
    fun olderPublishPageAsksForATitle() {
        val request = PublishGenerateTitleRequest().apply {
            setSessionId("s-1")
            setMsgIds(arrayListOf("m-1", "m-2"))
        }
        val intent = Intent().putExtra("EXTRA_REQUEST_MODEL", request)
        val page = Robolectric.buildActivity(PublishInspirationActivity::class.java, intent).setup().get()
        val title = page.findViewById<EditText>(R.id.etTitle)
        val action = page.findViewById<TextView>(R.id.tvRightAction)
        val t0 = System.currentTimeMillis()
        while (action.text.toString() != page.getString(R.string.regenerate) && System.currentTimeMillis() - t0 < 20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(title.isEnabled)
        assertEquals(page.getString(R.string.title_generation_hint), title.hint.toString())
        page.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(page.isFinishing)
    }

    /** A video whose server refuses the size request (a HEAD) is still cached, whole. */
    @Test
    fun aVideoWhoseServerGivesNoSizeIsCachedWhole() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/w-9.mp4") { exchange ->
            if (exchange.requestMethod == "HEAD") {
                exchange.sendResponseHeaders(405, -1)
            } else {
                exchange.sendResponseHeaders(200, 4)
                exchange.responseBody.write(byteArrayOf(1, 2, 3, 4))
            }
            exchange.close()
        }
        server.start()
        try {
            CacheController.init(RuntimeEnvironment.getApplication())
            val url = "http://127.0.0.1:${server.address.port}/w-9.mp4"
            CacheController.cacheMedia(arrayListOf(url))
            assertEquals(4L, CacheController.getCacheDataSourceFactory()!!.cache!!.getCachedBytes(url, 0, C.LENGTH_UNSET.toLong()))
        } finally {
            CacheController.release()
            server.stop(0)
        }
    }

    /** The publish sign sheet, rebuilt by the system (as on a rotation) with no page waiting for its answer, closes. */
    @Test
    fun aSignSheetRebuiltByTheSystemCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        UserSignBottomSheetFragment.show(controller.get()) { }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("FeatureGuideDialog"))
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("FeatureGuideDialog"))
    }
}
