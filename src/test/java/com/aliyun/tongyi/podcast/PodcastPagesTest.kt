package com.aliyun.tongyi.podcast

import android.view.View
import android.widget.TextView
import com.aliyun.tongyi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The podcast subscriptions page (the chat's podcast card settings) and the add-channel page it opens. */
@RunWith(RobolectricTestRunner::class)
class PodcastPagesTest {

    @Test
    fun subscriptionsAddChannelRowOpensTheAddChannelPageWithItsSource() {
        val subscriptions = Robolectric.buildActivity(MySubscriptionsActivity::class.java).setup().get()
        subscriptions.findViewById<View>(R.id.ll_add_channel).performClick()
        val started = shadowOf(subscriptions).nextStartedActivity
        assertEquals(PodcastAddChannelActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(PodcastAddChannelActivity::class.java, started).setup().get()
        assertEquals("main_chat_card_podcast_add_channel",
            page.findViewById<TextView>(R.id.podcast_add_channel_from).text.toString())
    }
}
