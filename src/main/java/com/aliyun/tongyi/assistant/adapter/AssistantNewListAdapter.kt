/*
 * Lists assistants, each row showing an avatar loaded by Glide and an edit area whose icon, text
 * and loading spinner follow the item's isLoading status. Taps on the whole row and on the edit
 * area go separately to one OnItemClickListener set through setListener. A single row is refreshed
 * by passing its bean to notifyItemChanged or assistantChangeNotifyProcessing, which look it up
 * with indexOf. Glide requests are cleared when a holder is recycled, so a late image load cannot
 * land in a reused row.
 */
package com.aliyun.tongyi.assistant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.enum_.LoadingStatusEnum
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView
import com.bumptech.glide.Glide

class AssistantNewListAdapter(private val lifecycleScope: LifecycleCoroutineScope) :
        RecyclerView.Adapter<AssistantNewListAdapter.AssistantItemViewHolder>() {

    /**
     * onItemClick fires for a tap anywhere on the row; onModifyHeadClick fires for the edit area
     * and also receives the tapped view.
     */
    interface OnItemClickListener {
        fun onItemClick(item: AssistantBean)
        fun onModifyHeadClick(view: View, item: AssistantBean)
    }

    private var onItemClickListener: OnItemClickListener? = null

    val items: MutableList<AssistantBean> = mutableListOf()
        get() = field

    fun setItems(items: List<AssistantBean>) {
        this@AssistantNewListAdapter.items.clear()
        this@AssistantNewListAdapter.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistantItemViewHolder {
        return AssistantItemViewHolder.create(parent)
    }

    override fun onViewRecycled(holder: AssistantItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    override fun onBindViewHolder(holder: AssistantItemViewHolder, position: Int) {
        val bean = items[position]
        val label = bean.isOfficial
        // Clears the old bitmap first so a reused holder does not show the previous assistant's
        // avatar while the new one loads.
        holder.ivAvatar.setImageBitmap(null)
        holder.configAvatar(bean.avatar, label)
        refreshEdit(holder, bean.isLoading)

        // The edit area has its own listener, so a tap inside it reaches onModifyHeadClick.
        holder.llEdite.setOnClickListener {
            onItemClickListener?.onModifyHeadClick(it, bean)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(bean)
        }
    }

    /**
     * indexOf finds the first element equal to item under AssistantBean's equals; a result of -1
     * means the item is not in the list and nothing is redrawn.
     */
    fun assistantChangeNotifyProcessing(item: AssistantBean) {
        val itemIndex = items.indexOf(item)
        if (itemIndex >= 0) {
            notifyItemChanged(itemIndex)
        }
    }

    /**
     * Maps the status string to one of three edit-area states: LOADING shows and starts the
     * spinner and hides the icon, while MODIFY and CREATE stop and hide the spinner and show the
     * icon, each with its own text and drawable. Any other status, including null, leaves the
     * spinner, icon and text as the holder's previous binding left them.
     */
    private fun refreshEdit(
            holder: AssistantNewListAdapter.AssistantItemViewHolder,
            status: String?
    ) {
        if (status == LoadingStatusEnum.LOADING.value) {
            holder.slLoading.visibility = View.VISIBLE
            holder.ivAdd.visibility = View.GONE
            // The tint is set after the animation starts, each time this state is bound.
            holder.slLoading.startAnimation()
            holder.slLoading.setLoadingTintColor()
            holder.tvUpload.text = "头像加载中"
        } else if (status == LoadingStatusEnum.MODIFY.value) {
            holder.slLoading.stopAnimation()
            holder.slLoading.visibility = View.GONE
            holder.ivAdd.visibility = View.VISIBLE
            holder.tvUpload.text = "修改头像"
            holder.ivAdd.setImageResource(R.drawable.ic_aicreation_line)
        } else if (status == LoadingStatusEnum.CREATE.value) {
            holder.slLoading.stopAnimation()
            holder.slLoading.visibility = View.GONE
            holder.ivAdd.visibility = View.VISIBLE
            holder.tvUpload.text = "新建形象"
            holder.ivAdd.setImageResource(R.drawable.ic_plussign_line)
        }
        // Runs for every status, so the icon is re-tinted with the primary text colour even when
        // the branch did not change its drawable.
        holder.ivAdd.setColorFilter(
                ContextCompat.getColor(holder.itemView.context, R.color.text_primary)
        )
    }

    /**
     * Same lookup as assistantChangeNotifyProcessing; an item not found in the list is ignored.
     */
    fun notifyItemChanged(item: AssistantBean) {
        val itemIndex = items.indexOf(item)
        if (itemIndex >= 0) {
            notifyItemChanged(itemIndex)
        }
    }

    fun setListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    class AssistantItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
            get() = field

        val llEdite: LinearLayout = itemView.findViewById(R.id.ll_edit)
            get() = field

        val tvUpload: TextView = itemView.findViewById(R.id.tvUpload)
            get() = field

        val ivAdd: ImageView = itemView.findViewById(R.id.iv_add)
            get() = field

        val slLoading: SimpleLoadingView = itemView.findViewById(R.id.sl_loading)
            get() = field

        /**
         * Loads the URL into ivAvatar with Glide, tied to the item view's context.
         */
        fun configAvatar(url: String?, isOfficial: Boolean) {
            Glide.with(itemView.context).load(url).into(ivAvatar)
        }

        /**
         * Cancels any pending load for ivAvatar and clears it; called from onViewRecycled.
         */
        fun onRecycled() {
            Glide.with(itemView.context).clear(ivAvatar)
        }

        companion object {
            /**
             * Inflates the row without attaching it to parent, because RecyclerView attaches the
             * row itself.
             */
            fun create(parent: ViewGroup): AssistantItemViewHolder {
                return AssistantItemViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_new_assistant, parent, false)
                )
            }
        }
    }
}
