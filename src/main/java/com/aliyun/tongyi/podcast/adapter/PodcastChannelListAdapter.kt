package com.aliyun.tongyi.podcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.podcast.PodcastDetailActivity
import com.aliyun.tongyi.podcast.constant.PodcastConst
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import android.widget.Toast
import kotlinx.coroutines.launch

/**
 * The channels of the add-channel and discover pages: each row the channel's podcast, its latest
 * episode and host, and its subscribe button (subscribes, or unsubscribes a subscribed one); a tap
 * on the row plays the channels' episodes from that one ([scene] is where the play starts).
 */
class PodcastChannelListAdapter(
    private val scope: LifecycleCoroutineScope,
    private val scene: String
) : RecyclerView.Adapter<PodcastChannelListAdapter.Holder>() {
    val data = ArrayList<EpisodeEntity>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.podcast_channel_item_name)
        val episode: TextView = view.findViewById(R.id.podcast_channel_item_episode)
        val subscribe: TextView = view.findViewById(R.id.podcast_channel_item_subscribe)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_channel, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.name.text = item.podcast?.name ?: item.resultChannelName ?: item.name
        holder.episode.text = listOfNotNull(item.name, item.hostTag).joinToString(" · ")
        holder.subscribe.setText(if (item.subscribed == true) R.string.podcast_subscribed else R.string.podcast_subscribe)
        holder.subscribe.isSelected = item.subscribed == true
        holder.subscribe.setOnClickListener { view ->
            val subscribe = item.subscribed != true
            scope.launch {
                PodcastRepo.reqSubscribe(item.uuid.toString(), subscribe)
                    .onSuccess {
                        item.subscribed = subscribe
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }
                    .onFailure { Toast.makeText(view.context, R.string.podcast_subscribe_failed, Toast.LENGTH_SHORT).show() }
            }
        }
        holder.itemView.setOnClickListener {
            PodcastDetailActivity.launch(it.context, data.toList(), item, scene, PodcastConst.TAB_TYPE_RECOMMEND)
        }
    }

    /** Shows the channels in [list]: loads every page of them, then shows them ([empty] when there are none). */
    fun showIn(list: RecyclerView, empty: View) {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = this
        scope.launch {
            while (true) {
                val page = PodcastRepo.getChannelList(data.lastOrNull()?.uuid).getOrNull().orEmpty()
                if (page.isEmpty()) break
                data.addAll(page)
                if (page.size < PodcastConst.PAGE_SIZE) break
            }
            notifyDataSetChanged()
            empty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
