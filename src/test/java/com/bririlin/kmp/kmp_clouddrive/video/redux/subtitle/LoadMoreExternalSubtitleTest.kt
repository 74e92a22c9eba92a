/*
 * Exercises the external subtitle loader from the store's dependencies against a drive holding one
 * video and 51 SRT files. One callback object registered on the loader reports results through two
 * latches. initSubList must deliver the first 50 files with hasMore set to true. Dispatching
 * LoadMoreExternalSubtitleMiddlewareAction must then deliver the one remaining file. Each wait is
 * bounded at 20 seconds because the callbacks arrive asynchronously.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import android.content.Context
import android.os.Looper
import com.bririlin.kmp.kmp_clouddrive.CloudDriveStandInFiles
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleListCallback
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The subtitle files of the played video's folder: the first load fetches pages up to its limit (50),
 * and the load-more action fetches the next page from the drive (its stand-in server).
 */
@RunWith(RobolectricTestRunner::class)
class LoadMoreExternalSubtitleTest {
    private lateinit var server: AppStandInServer
    /**
     * This is the address returned by server.start(); it is also used to build the drive file
     * fixture.
     */
    private lateinit var host: String

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        host = server.start()
        prefs().edit().putString("cloud_drive_host", host).commit()
        // the app's client sends each request to this server (an earlier test may have left another's address)
        System.setProperty("tongyi.server.url", host)
    }

    @After
    fun tearDown() {
        prefs().edit().remove("cloud_drive_host").commit()
        System.clearProperty("tongyi.server.url")
        server.stop()
    }

    @Test
    fun loadMoreFetchesTheFolderNextSubtitlePage() {
        val drive = CloudDriveStandInFiles(host)
        drive.add("movie.mp4")
        (0..50).forEach { drive.add("ep%02d.srt".format(it)) }
        val store = CloudPlayerItemStore(CloudPlayerItemState(fid = "v1"))
        val loader = store.dependencies().externalSubtitleLoader()
        val initDone = CountDownLatch(1)
        val pageCame = CountDownLatch(1)
        var first = emptyList<SubtitleInfo>()
        var more = true
        var page = emptyList<SubtitleInfo>()
        // Handles both the initial list and the load-more page. A failed or null page result never
        // counts pageCame down, so its await runs out and the assertion fails.
        loader.addSubtitleInfoListCallback(object : ISubtitleListCallback {
            override fun onInitComplete(list: List<SubtitleInfo>, hasMore: Boolean) {
                // toList takes a snapshot of the list as it was when the callback ran.
                first = list.toList()
                more = hasMore
                initDone.countDown()
            }

            override fun onListResult(success: Boolean, parentFid: String, list: List<SubtitleInfo>?) {
                if (success && list != null) {
                    page = list
                    pageCame.countDown()
                }
            }
        })

        loader.initSubList("0")
        assertTrue(initDone.await(20, TimeUnit.SECONDS))
        assertEquals(50, first.size)
        assertEquals("ep00.srt", first[0].fileName)
        assertTrue(more)

        store.dispatch(LoadMoreExternalSubtitleMiddlewareAction())
        // Idling the main looper runs the middleware that asks the loader for the next page; the
        // page itself is awaited through the latch.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pageCame.await(20, TimeUnit.SECONDS))
        // The second page holds only ep50.srt, the 51st file, typed 3, after which the loader
        // reports no more subtitles.
        assertEquals(listOf("ep50.srt"), page.map { it.fileName })
        assertEquals(3, page[0].subtitleType)
        assertFalse(loader.hasMoreSubtitle())
        loader.release()
    }
}
