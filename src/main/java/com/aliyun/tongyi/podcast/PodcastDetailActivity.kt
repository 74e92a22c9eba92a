package com.aliyun.tongyi.podcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.R

/** One episode of a play list, opened from [scene] on the list's tab [tabType]. */
class PodcastDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_LIST = "list"
        private const val EXTRA_ITEM = "item"
        private const val EXTRA_SCENE = "scene"
        private const val EXTRA_TAB_TYPE = "tabType"

        fun launch(context: Context, list: List<EpisodeEntity>, item: EpisodeEntity, scene: String, tabType: String) {
            context.startActivity(
                Intent(context, PodcastDetailActivity::class.java)
                    .putExtra(EXTRA_LIST, ArrayList(list))
                    .putExtra(EXTRA_ITEM, item)
                    .putExtra(EXTRA_SCENE, scene)
                    .putExtra(EXTRA_TAB_TYPE, tabType)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_detail)
        val item = intent.getSerializableExtra(EXTRA_ITEM) as? EpisodeEntity
        findViewById<TextView>(R.id.podcast_detail_name).text = item?.name ?: ""
    }
}
