package com.aliyun.tongyi.podcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.podcast.constant.PodcastConst
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import kotlinx.coroutines.launch

/**
 * A podcast channel's page: pageName tells the user's own series ("page_ugc_series_playlist") from
 * a published channel. The channel (uuid) is looked up among the subscriptions, then among the
 * server's channels; the page shows its podcast and latest episode, plays it and subscribes to it
 * or unsubscribes.
 */
class PodcastChannelActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_PAGE_NAME = "pageName"
        private const val EXTRA_UUID = "uuid"

        fun launch(context: Context, pageName: String, uuid: String) {
            context.startActivity(
                Intent(context, PodcastChannelActivity::class.java)
                    .putExtra(EXTRA_PAGE_NAME, pageName)
                    .putExtra(EXTRA_UUID, uuid)
            )
        }
    }

    private var channel: EpisodeEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_channel)
        val ugc = intent.getStringExtra(EXTRA_PAGE_NAME) == "page_ugc_series_playlist"
        findViewById<TextView>(R.id.podcast_channel_kind)
            .setText(if (ugc) R.string.podcast_channel_kind_ugc else R.string.podcast_channel_kind_pgc)
        findViewById<View>(R.id.podcast_page_back).setOnClickListener { finish() }
        findViewById<View>(R.id.podcast_channel_play).setOnClickListener {
            channel?.let {
                PodcastDetailActivity.launch(this, listOf(it), it, "channel",
                    if (ugc) PodcastConst.TAB_TYPE_UGC else PodcastConst.TAB_TYPE_RECOMMEND)
            }
        }
        findViewById<View>(R.id.podcast_channel_subscribe).setOnClickListener { toggleSubscription() }
        lifecycleScope.launch {
            val uuid = intent.getStringExtra(EXTRA_UUID) ?: ""
            channel = find(uuid, subscribed = true)?.also { it.subscribed = true } ?: find(uuid, subscribed = false)
            show()
        }
    }

    /** The channel uuid among every page of the subscriptions, or of the server's channels. */
    private suspend fun find(uuid: String, subscribed: Boolean): EpisodeEntity? {
        var last: String? = null
        while (true) {
            val page = (if (subscribed) PodcastRepo.getSubScribedList(last).getOrNull()?.data
                else PodcastRepo.getChannelList(last).getOrNull()).orEmpty()
            page.firstOrNull { it.uuid == uuid }?.let { return it }
            if (page.size < PodcastConst.PAGE_SIZE) return null
            last = page.last().uuid
        }
    }

    private fun toggleSubscription() {
        val item = channel ?: return
        val subscribe = item.subscribed != true
        lifecycleScope.launch {
            PodcastRepo.reqSubscribe(item.uuid.toString(), subscribe)
                .onSuccess {
                    item.subscribed = subscribe
                    show()
                }
                .onFailure { Toast.makeText(this@PodcastChannelActivity, R.string.podcast_subscribe_failed, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun show() {
        val item = channel
        findViewById<TextView>(R.id.podcast_channel_name).text =
            if (item == null) getString(R.string.podcast_channel_not_found) else item.podcast?.name ?: item.resultChannelName ?: item.name
        findViewById<TextView>(R.id.podcast_channel_episode).text = if (item == null) "" else
            listOfNotNull(item.name, item.hostTag, PodcastDetailActivity.formatDuration(item.duration)).joinToString(" · ")
        val visibility = if (item == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.podcast_channel_play).visibility = visibility
        findViewById<TextView>(R.id.podcast_channel_subscribe).also {
            it.visibility = visibility
            it.setText(if (item?.subscribed == true) R.string.podcast_unsubscribe else R.string.podcast_subscribe)
        }
    }
}
