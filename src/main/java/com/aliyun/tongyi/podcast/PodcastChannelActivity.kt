package com.aliyun.tongyi.podcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R

/** A podcast channel's page: pageName tells the user's own series from a published channel. */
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_channel)
        findViewById<TextView>(R.id.podcast_channel_name).text =
            "${intent.getStringExtra(EXTRA_PAGE_NAME) ?: ""} ${intent.getStringExtra(EXTRA_UUID) ?: ""}"
    }
}
