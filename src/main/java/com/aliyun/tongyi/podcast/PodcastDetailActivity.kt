/*
 * Shows one episode of a play list passed in through launch's extras, with play or pause, previous
 * and next buttons, and the whole list below. onCreate reads the list and the episode, finds the
 * episode's place in the list (appending it when it is absent) and wires the buttons. play moves
 * current and hands the list to the player. show redraws from list[current] on each value of the
 * player's playInfo flow. play does not call show itself, so the page changes only when the player
 * next emits. current is shared by the buttons, show and the list rows, and must be a valid index
 * before show first runs.
 */
package com.aliyun.tongyi.podcast

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.midware.podcast.IPodcastMusicController
import com.aliyun.midware.podcast.PodcastMusicControllerState
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.midware.podcast.entity.PodcastMusicEntity
import com.aliyun.tongyi.R
import kotlinx.coroutines.launch

/**
 * An episode of a play list, opened from [scene] on the list's tab [tabType]: the episode (its
 * channel and host, its length), its play button (the podcast player, IPodcastMusicController,
 * plays and pauses it once it holds it, else takes the list and starts it), the previous and next
 * episodes of the list and the list itself, where a tap starts that episode.
 */
class PodcastDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_LIST = "list"
        private const val EXTRA_ITEM = "item"
        private const val EXTRA_SCENE = "scene"
        private const val EXTRA_TAB_TYPE = "tabType"

        /**
         * ArrayList is Serializable, so the list travels as one extra. onCreate reads the list and
         * the episode back with getSerializableExtra.
         */
        fun launch(context: Context, list: List<EpisodeEntity>, item: EpisodeEntity, scene: String, tabType: String) {
            context.startActivity(
                Intent(context, PodcastDetailActivity::class.java)
                    .putExtra(EXTRA_LIST, ArrayList(list))
                    .putExtra(EXTRA_ITEM, item)
                    .putExtra(EXTRA_SCENE, scene)
                    .putExtra(EXTRA_TAB_TYPE, tabType)
            )
        }

        /** An episode's length (seconds) as m:ss. */
        fun formatDuration(seconds: Long): String = String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    private val player = IPodcastMusicController.instance
    /**
     * Empty until onCreate replaces it with the extra's list.
     */
    private var list: List<EpisodeEntity> = emptyList()
    /** The place in the list of the episode shown. */
    private var current = 0
    private val listAdapter = PlayListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_detail)
        @Suppress("UNCHECKED_CAST")
        list = (intent.getSerializableExtra(EXTRA_LIST) as? List<EpisodeEntity>).orEmpty()
        val item = intent.getSerializableExtra(EXTRA_ITEM) as? EpisodeEntity
        // Without an episode the page closes. Returning here keeps show from indexing an empty
        // list.
        if (item == null) {
            finish()
            return
        }
        // indexOfFirst gives -1 when nothing matches. For example, with a 3-item list that lacks
        // the episode, the list becomes 4 items and current becomes 3, so current is always a
        // valid index.
        current = list.indexOfFirst { it.matches(item) }
        if (current < 0) {
            list = list + item
            current = list.size - 1
        }
        findViewById<View>(R.id.podcast_page_back).setOnClickListener { finish() }
        findViewById<View>(R.id.podcast_detail_play).setOnClickListener {
            // If the player already holds this episode, this only toggles play and pause.
            // Otherwise the whole list is prepared, starting from this episode.
            if (list[current].matches(player.playInfo.value?.playItem)) player.playOrPause() else play(current)
        }
        // At either end, play gets -1 or list.size, and getOrNull makes that a no-op. show also
        // disables these buttons at the ends.
        findViewById<View>(R.id.podcast_detail_prev).setOnClickListener { play(current - 1) }
        findViewById<View>(R.id.podcast_detail_next).setOnClickListener { play(current + 1) }
        findViewById<RecyclerView>(R.id.podcast_detail_list).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = listAdapter
        }
        // Draws once from the player's present value so the page is filled before the flow emits.
        // The collection stops when the page stops and restarts on each start.
        show(player.playInfo.value)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { player.playInfo.collect { show(it) } }
        }
    }

    /** The same episode: the same object, the same uuid, or without uuids the same name. */
    private fun EpisodeEntity.matches(other: EpisodeEntity?): Boolean = other != null &&
        (this === other || isSameUuid(other) || (uuid.isNullOrEmpty() && other.uuid.isNullOrEmpty() && name == other.name))

    /** Shows the episode at [index] of the list and has the player start it from the list. */
    private fun play(index: Int) {
        // An out-of-range index leaves current and the player untouched.
        val item = list.getOrNull(index) ?: return
        current = index
        // A missing scene is sent as an empty string. The tab type may go through as null.
        player.prepare(this, list, item, intent.getStringExtra(EXTRA_SCENE) ?: "", intent.getStringExtra(EXTRA_TAB_TYPE))
    }

    private fun show(info: PodcastMusicEntity?) {
        // onCreate guarantees that current indexes the list. A null info still draws the episode,
        // with the play label.
        val item = list[current]
        findViewById<TextView>(R.id.podcast_detail_name).text = item.name ?: ""
        findViewById<TextView>(R.id.podcast_detail_channel).text =
            listOfNotNull(item.podcast?.name ?: item.resultChannelName, item.hostTag).joinToString(" · ")
        findViewById<TextView>(R.id.podcast_detail_duration).text = formatDuration(item.duration)
        // Shows pause only when the player holds this very episode and is PLAYING. A paused state
        // or another episode shows play.
        val playing = item.matches(info?.playItem) && info?.playState == PodcastMusicControllerState.PLAYING
        findViewById<TextView>(R.id.podcast_detail_play).setText(if (playing) R.string.podcast_pause else R.string.podcast_play)
        // For example, with 3 episodes and current 0, previous is disabled and next is enabled.
        // With current 2 it is the reverse.
        findViewById<View>(R.id.podcast_detail_prev).isEnabled = current > 0
        findViewById<View>(R.id.podcast_detail_next).isEnabled = current < list.size - 1
        // Rebinds every row so the highlight follows current.
        listAdapter.notifyDataSetChanged()
    }

    private inner class PlayListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_play_list, parent, false)
        ) {}

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = list[position]
            holder.itemView.findViewById<TextView>(R.id.podcast_play_list_name).apply {
                text = item.name
                // The row at current gets the highlight color.
                setTextColor(Color.parseColor(if (position == current) "#615CED" else "#222222"))
            }
            holder.itemView.findViewById<TextView>(R.id.podcast_play_list_duration).text = formatDuration(item.duration)
            // The position is read at tap time, so it stays right after rows move. NO_POSITION
            // (-1) is ignored by play through getOrNull.
            holder.itemView.setOnClickListener { play(holder.bindingAdapterPosition) }
        }
    }
}
