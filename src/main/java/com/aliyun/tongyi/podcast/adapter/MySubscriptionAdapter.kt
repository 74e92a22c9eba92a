/*
 * Shows a list of EpisodeEntity items in a RecyclerView. setData replaces the adapter's own list
 * and redraws it, and onBindViewHolder hands each item plus the stored click listener to
 * ViewHolder.bindData. bindData fills the cover, title and subtitle and wires two clicks: the
 * close icon reports the item to the listener, and the whole row opens PodcastChannelActivity.
 * Every method first asks InstrumentAPI.support whether the surgeonFlag handler takes the call
 * under a string key; if so, the arguments go to surgeon$dispatch and its result replaces the
 * method body. The listener is read at bind time, so rows bound before setOnClickListener keep a
 * null listener until they are bound again.
 */
package com.aliyun.tongyi.podcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.podcast.PodcastChannelActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MySubscriptionAdapter : RecyclerView.Adapter<MySubscriptionAdapter.ViewHolder>() {
    /**
     * Owned by the adapter; setData copies the given elements into it, so later changes to the
     * caller's list do not show here.
     */
    private val itemList = mutableListOf<EpisodeEntity>()

    private var onScribedClickListener: OnScribedClickListener? = null

    /**
     * Replaces everything and calls notifyDataSetChanged, so every visible row is rebound with no
     * item animations; an empty list clears the view.
     */
    fun setData(items: List<EpisodeEntity>) {
        if (InstrumentAPI.support(surgeonFlag, "2121509835")) {
            surgeonFlag!!.`surgeon$dispatch`("2121509835", arrayOf(this, items))
            return
        }
        itemList.clear()
        itemList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list rather than a copy, so changing it without a notify call
     * leaves the rows out of date.
     */
    val data: MutableList<EpisodeEntity> get() {
        if (InstrumentAPI.support(surgeonFlag, "76600353")) {
            return surgeonFlag!!.`surgeon$dispatch`("76600353", arrayOf(this)) as MutableList<EpisodeEntity>
        }
        return itemList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MySubscriptionAdapter.ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "1831588449")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1831588449",
                arrayOf(
                    this,
                    parent,
                    Integer.valueOf(viewType)
                )
            ) as MySubscriptionAdapter.ViewHolder
        }
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.vh_my_scription, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "1982289713")) {
            return (surgeonFlag!!.`surgeon$dispatch`("1982289713", arrayOf(this)) as Number).toInt()
        }
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-2079542859")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-2079542859",
                arrayOf(this, holder, Integer.valueOf(position))
            )
            return
        }
        // position runs from 0 to itemList.size - 1, as reported by getItemCount.
        val item = itemList[position]
        holder.bindData(item, onScribedClickListener)
    }

    fun setOnClickListener(listener: OnScribedClickListener) {
        if (InstrumentAPI.support(surgeonFlag, "-560305936")) {
            surgeonFlag!!.`surgeon$dispatch`("-560305936", arrayOf(this, listener))
            return
        }
        this.onScribedClickListener = listener
    }

    interface OnScribedClickListener {
        fun onClick(id: String, ugc: Boolean?, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on each bind.
         */
        private val ivScribed = itemView.findViewById<ImageView>(R.id.iv_scription)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        private val ivScribedClose = itemView.findViewById<ImageView>(R.id.iv_scription_close)

        fun bindData(
            data: EpisodeEntity,
            onScribedClickListener: OnScribedClickListener?,
        ) {
            if (InstrumentAPI.support(surgeonFlag, "772768108")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "772768108",
                    arrayOf(this, data, onScribedClickListener)
                )
                return
            }
            // CenterCrop runs before RoundedCorners, so the 8dp corners are cut from the cropped
            // bitmap; the default cover shows until loading finishes.
            Glide.with(itemView.context)
                .load(data.cover)
                .placeholder(R.drawable.ic_podcast_default_cover)
                .transform(
                    CenterCrop(),
                    RoundedCorners(
                        UiKitUtils.dp2px(itemView.context, 8.0f)
                    )
                )
                .into(ivScribed)
            tvTitle.text = data.name

            // ugc is nullable, so only an explicit true shows the "created by me" text; false and
            // null both show hostTag.
            tvContent.text = if (data.ugc == true) {
                itemView.context.getString(R.string.text_created_by_me)
            } else {
                data.hostTag
            }
            // Listeners are set again on every bind and capture the current data, so a recycled
            // holder reports its new item rather than the old one.
            ivScribedClose.setOnClickListener { view ->
                if (InstrumentAPI.support(surgeonFlag, "-2093195552")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "-2093195552",
                        arrayOf(
                            onScribedClickListener,
                            data,
                            this,
                            view
                        )
                    )
                    return@setOnClickListener
                }
                // bindingAdapterPosition is read at click time, so it reflects later moves;
                // RecyclerView gives NO_POSITION (-1) if the holder no longer has an adapter
                // position.
                onScribedClickListener?.onClick(data.uuid.toString(), data.ugc, bindingAdapterPosition)
            }

            itemView.setOnClickListener { view ->
                if (InstrumentAPI.support(surgeonFlag, "-946566344")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "-946566344",
                        arrayOf(
                            data,
                            this,
                            view
                        )
                    )
                    return@setOnClickListener
                }
                // For example, ugc true opens "page_ugc_series_playlist", while false or null
                // opens "page_pgc".
                val pageName = if (data.ugc == true) "page_ugc_series_playlist" else "page_pgc"
                PodcastChannelActivity.launch(itemView.context, pageName, data.uuid.toString())
            }
        }

        companion object {
            /**
             * Kept separate from the adapter's own surgeonFlag, so the holder's checks use this
             * field.
             */
            private var surgeonFlag: ISurgeon? = null
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
        private const val TAG = "MySubscriptionAdapter"
    }
}
