/*
 * Opens the podcast activities under Robolectric against one AppStandInServer shared by the whole
 * class, started before the first test and stopped after the last. The pages load asynchronously,
 * so idleUntil polls a condition while advancing the main looper, and row forces a layout so view
 * holders exist before their texts are read. The subscribe test walks three pages in order, and
 * its later steps depend on the subscription made first. After each test the app-wide podcast
 * controller is reset through reflection, so no play list or play info carries into the next test.
 */
package com.aliyun.tongyi.podcast

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The podcast pages: the subscriptions page (the chat's podcast card settings), the add-channel page
 * it opens with the server's channels to subscribe to, the channel page a subscription opens, and an
 * episode's page with its play list.
 */
@RunWith(RobolectricTestRunner::class)
class PodcastPagesTest {
    companion object {
        private lateinit var server: AppStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The server takes the port of an already set url, or 0 when none is set, and the
            // property then points at what start() returns.
            val url = System.getProperty("tongyi.server.url")
            server = AppStandInServer(if (url == null) 0 else URI.create(url).port)
            System.setProperty("tongyi.server.url", server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /** The app-wide player is left as it was found: holding nothing. */
    @After
    fun forgetPlayer() {
        // Writes the private fields playList and info by reflection, so renaming either field in
        // the controller breaks this teardown; info is read as a MutableStateFlow and its value
        // set to null.
        val player = IPodcastMusicController.instance
        player.javaClass.getDeclaredField("playList").apply { isAccessible = true }.set(player, emptyList<EpisodeEntity>())
        @Suppress("UNCHECKED_CAST")
        (player.javaClass.getDeclaredField("info").apply { isAccessible = true }.get(player) as MutableStateFlow<Any?>).value = null
    }

    /**
     * Polls up to 100 rounds of 50 ms sleep plus 50 ms of looper time, about 5 s in all, and
     * returns as soon as done() holds; it does not fail on timeout, the assertion after it does.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Measures the list at exactly 1080 by 1920 and lays it out, so holders for visible positions
     * are bound; it is called again before each read because a click can rebind the row.
     */
    private fun row(list: RecyclerView, position: Int): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /**
     * Returns null rather than throwing when the row or the text view is missing, so the result
     * can go straight into assertEquals.
     */
    private fun text(view: View?, id: Int) = view?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun addChannelPageSubscribesAndTheSubscribedChannelsPageUnsubscribes() {
        // Clicking add channel only records the started intent; the add-channel page is then built
        // from that intent so its extras carry over.
        val subscriptions = Robolectric.buildActivity(MySubscriptionsActivity::class.java).setup().get()
        subscriptions.findViewById<View>(R.id.ll_add_channel).performClick()
        val started = shadowOf(subscriptions).nextStartedActivity
        assertEquals(PodcastAddChannelActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(PodcastAddChannelActivity::class.java, started).setup().get()
        val channels = page.findViewById<RecyclerView>(R.id.podcast_channel_list)
        // Waits for the server's five channels; the first row must still show the unsubscribed
        // label.
        idleUntil { channels.adapter!!.itemCount == 5 }
        assertEquals("热点播客", text(row(channels, 0), R.id.podcast_channel_item_name))
        assertEquals("订阅", text(row(channels, 0), R.id.podcast_channel_item_subscribe))
        row(channels, 0)!!.findViewById<View>(R.id.podcast_channel_item_subscribe).performClick()
        // The subscribe label changes only after the server answers, so the test waits on the
        // row's text.
        idleUntil { text(row(channels, 0), R.id.podcast_channel_item_subscribe) == "已订阅" }
        assertEquals("已订阅", text(row(channels, 0), R.id.podcast_channel_item_subscribe))

        // The subscriptions page lists it now; its row opens the channel's page, which unsubscribes.
        val again = Robolectric.buildActivity(MySubscriptionsActivity::class.java).setup().get()
        // A new subscriptions page is built so it loads again and lists exactly the one channel
        // subscribed above.
        val subscribed = again.findViewById<RecyclerView>(R.id.rv_subscription)
        idleUntil { subscribed.adapter!!.itemCount == 1 }
        row(subscribed, 0)!!.performClick()
        val opened = shadowOf(again).nextStartedActivity
        assertEquals(PodcastChannelActivity::class.java.name, opened.component!!.className)
        val channel = Robolectric.buildActivity(PodcastChannelActivity::class.java, opened).setup().get()
        val button = channel.findViewById<TextView>(R.id.podcast_channel_subscribe)
        // The channel page learns its subscribed state from the server; the test waits for it
        // before clicking to unsubscribe.
        idleUntil { button.text.toString() == "取消订阅" }
        assertEquals("热点播客", channel.findViewById<TextView>(R.id.podcast_channel_name).text.toString())
        assertEquals("播客频道", channel.findViewById<TextView>(R.id.podcast_channel_kind).text.toString())
        button.performClick()
        idleUntil { button.text.toString() == "订阅" }
        assertEquals("订阅", button.text.toString())
    }

    @Test
    fun subscriptionsPageWithNoSavedReminderTimeStillShowsTheSubscriptions() {
        // Saves an empty reminder time, and the page must still reach its empty-state view; the
        // finally saves (8 * 3600).toString(), which is "28800", in its place.
        runBlocking { PodcastRepo.updateRemindSetting("", false) }
        try {
            val page = Robolectric.buildActivity(MySubscriptionsActivity::class.java).setup().get()
            val empty = page.findViewById<View>(R.id.in_empty)
            idleUntil { empty.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, empty.visibility)
        } finally {
            runBlocking { PodcastRepo.updateRemindSetting((8 * 3600).toString(), false) }
        }
    }

    @Test
    fun episodePagePlaysPausesAndStepsThroughItsList() {
        // Two episodes, e0 and e1, each 95 long; the page shows that as 1:35, since 95 = 60 + 35.
        val episodes = listOf("第一期", "第二期").mapIndexed { i, n -> EpisodeEntity().apply { uuid = "e$i"; name = n; duration = 95 } }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The second episode is opened as the current one; being last in the list, its next button
        // starts disabled.
        PodcastDetailActivity.launch(caller, episodes, episodes[1], "main_chat", "recommend")
        val page = Robolectric.buildActivity(PodcastDetailActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val play = page.findViewById<TextView>(R.id.podcast_detail_play)
        assertEquals("第二期", page.findViewById<TextView>(R.id.podcast_detail_name).text.toString())
        assertEquals("1:35", page.findViewById<TextView>(R.id.podcast_detail_duration).text.toString())
        assertEquals("播放", play.text.toString())
        assertFalse(page.findViewById<View>(R.id.podcast_detail_next).isEnabled)

        play.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first click plays e1 and the button turns to pause; the second click turns it back.
        assertEquals("e1", IPodcastMusicController.instance.playInfo.value?.playItem?.uuid)
        assertEquals("暂停", play.text.toString())
        play.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("播放", play.text.toString())

        // Previous steps to e0 and keeps playing, so the button still shows pause.
        page.findViewById<View>(R.id.podcast_detail_prev).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("第一期", page.findViewById<TextView>(R.id.podcast_detail_name).text.toString())
        assertEquals("e0", IPodcastMusicController.instance.playInfo.value?.playItem?.uuid)
        assertEquals("暂停", play.text.toString())
    }
}
