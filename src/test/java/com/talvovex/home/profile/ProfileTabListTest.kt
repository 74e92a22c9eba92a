/*
 * Drives the profile's WORKS tab through ProfileDataSourceDelegate and
 * ProfileDetailDataSourceDelegate against a local list server. The server's URL reaches
 * OkHttpProvider through a system property, set before each test and cleared after it. Each load
 * issues one requestData and waits for its callback by idling the main looper. The first test
 * pages until an empty page and checks the collected ids and the repository's hasMore. The second
 * test checks that a refresh of the detail list drops the pages already loaded.
 */
package com.talvovex.home.profile

import android.util.Base64
import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.talvovex.home.profile.data.ProfileRepositoryManager
import com.talvovex.home.profile.list.data.ProfileDataSourceDelegate
import com.talvovex.home.profile.list.data.ProfileDetailDataSourceDelegate
import com.talvovex.home.profile.list.data.ProfileTabType
import com.talvovex.xchannel.card.XChannelCardData
import com.talvovex.xchannel.mvp.AbsXChannelDataSourceDelegate
import com.talvovex.xchannel.mvp.XChannelDataSourceDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.AppStandInServer

/**
 * The AI studio profile's tabs load from the list server (the stand-in here) through the profile's
 * own classes: ProfileRepositoryManager -> ProfileRepository -> ProfileDataSourceDelegate ->
 * ProfileTabDataFetcher -> AIStudioDataAPI. No one is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTabListTest {
    private lateinit var server: AppStandInServer

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, server.start())
    }

    @After
    fun tearDown() {
        // Clears the repositories ProfileRepositoryManager hands out, so one test's loaded pages
        // do not carry into the next.
        ProfileRepositoryManager.clearAll()
        System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY)
        server.stop()
    }

    private class Result(val success: Boolean, val cards: List<XChannelCardData>?)

    /**
     * Turns the callback-based requestData into a blocking call. The callback fills result, and
     * the loop idles the main looper every 20 ms for up to 500 rounds, about ten seconds. If no
     * answer comes, it fails with an AssertionError.
     */
    private fun load(delegate: AbsXChannelDataSourceDelegate, newest: Boolean): Result {
        var result: Result? = null
        delegate.requestData(newest, HashMap<String, Any?>(), XChannelDataSourceDelegate.XChannelDataSourceCallback { success, cards, _ ->
            result = Result(success, cards)
        })
        var waited = 0
        do {
            ShadowLooper.idleMainLooper()
            if (result == null) Thread.sleep(20)
        } while (result == null && ++waited < 500)
        return result ?: throw AssertionError("no answer from the tab's request")
    }

    @Test
    fun aUsersWorksLoadPageByPageUntilTheListEnds() {
        // The repository key is the user id in URL-safe Base64 with no wrapping or padding;
        // getRepository turns it back into u1001, as the next assertion checks.
        val encrypted = Base64.encodeToString("u1001".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val repository = ProfileRepositoryManager.getRepository(encrypted)
        assertEquals("u1001", repository.userId)
        assertFalse(repository.isLoggedIn())
        val delegate = ProfileDataSourceDelegate(repository, ProfileTabType.WORKS)

        val first = load(delegate, true)
        assertTrue(first.success)
        assertEquals(20, first.cards!!.size)
        // With 46 works and 20 per page, the pages arrive as 20, 20 and 6. The loop keeps asking
        // until a page comes back empty or null, and that last answer must still report success.
        var page = load(delegate, false)
        while (page.cards?.isNotEmpty() == true) {
            assertTrue(page.success)
            page = load(delegate, false)
        }
        assertTrue(page.success)

        val ids = delegate.findDataSource().items.map { (it.data as ASHomeIdeaTemplateData).id }
        // Ids collect in the data source in server order across pages, 1 through 46 with no gaps
        // or repeats.
        assertEquals((1..46).map { "note-u1001-$it" }, ids)
        assertFalse(repository.getTabData(ProfileTabType.WORKS).hasMore)

        // a refresh starts again from the newest
        assertEquals(20, load(delegate, true).cards!!.size)
        // After the refresh, the data source holds only the new first page of 20, not 46 plus 20.
        assertEquals(20, delegate.findDataSource().items.size)
    }

    @Test
    fun aRefreshOfTheWorksDetailListStartsAgainFromTheNewest() {
        val encrypted = Base64.encodeToString("u1001".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val repository = ProfileRepositoryManager.getRepository(encrypted)
        val delegate = ProfileDetailDataSourceDelegate(repository, ProfileTabType.WORKS, emptyList(), 0L)

        assertEquals(20, load(delegate, true).cards!!.size)
        assertEquals(20, load(delegate, false).cards!!.size)
        // This refresh comes after two pages (40 items) and must replace them, leaving ids 1 to 20
        // below.
        assertTrue(load(delegate, true).success)

        val ids = delegate.findDataSource().items.map { (it.data as ASHomeIdeaTemplateData).id }
        assertEquals((1..20).map { "note-u1001-$it" }, ids)
    }
}
