package com.aliyun.tongyi.podcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R

/** More podcasts to discover, opened from the place named by the "from" extra. */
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
        findViewById<TextView>(R.id.podcast_discover_more_from).text = intent.getStringExtra(EXTRA_FROM) ?: ""
    }
}
