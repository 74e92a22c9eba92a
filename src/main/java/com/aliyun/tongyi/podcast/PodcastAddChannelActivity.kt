package com.aliyun.tongyi.podcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R

/** Channels to subscribe to, opened from the place named by the "from" extra. */
class PodcastAddChannelActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_FROM = "from"

        fun launch(context: Context, from: String) {
            context.startActivity(Intent(context, PodcastAddChannelActivity::class.java).putExtra(EXTRA_FROM, from))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_add_channel)
        findViewById<TextView>(R.id.podcast_add_channel_from).text = intent.getStringExtra(EXTRA_FROM) ?: ""
    }
}
