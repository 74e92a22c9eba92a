package com.aliyun.tongyi.podcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.podcast.adapter.PodcastChannelListAdapter

/** More podcasts to discover, opened from the place named by the "from" extra: the server's channels to play (a row's tap) or subscribe to. */
class PodcastDiscoverMoreActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_FROM = "from"

        fun launch(context: Context, from: String) {
            context.startActivity(Intent(context, PodcastDiscoverMoreActivity::class.java).putExtra(EXTRA_FROM, from))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_discover_more)
        findViewById<TextView>(R.id.podcast_page_back).setOnClickListener { finish() }
        PodcastChannelListAdapter(lifecycleScope, intent.getStringExtra(EXTRA_FROM) ?: "")
            .showIn(findViewById(R.id.podcast_channel_list), findViewById(R.id.podcast_channel_empty))
    }
}
