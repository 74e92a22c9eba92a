/*
 * Shows chat messages in a RecyclerView where every row inflates the same text-message layout and
 * is restyled per message for user or agent. getItemViewType picks a type from the message's card
 * flags. onCreateViewHolder uses that type only to add a tarot sub-layout into the content
 * container. onBindViewHolder rebinds the layout with either markdown text or up to three tarot
 * card images. The backing list comes from the caller, is edited in place by updateData, and
 * redraws the whole list on each replacement.
 */
package com.aliyun.tongyi.discovery.old.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemDiscoveryAgentTarotBinding
import com.aliyun.tongyi.databinding.ItemDiscoveryAgentTextBinding
import com.aliyun.tongyi.discovery.models.MessageContent
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class DiscoveryAgentDialogAdapter(
    private val items: MutableList<MessageContent>,
    private val currentUserId: String
) : RecyclerView.Adapter<DiscoveryAgentDialogAdapter.Companion.AgentViewHolder>() {

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
        const val TYPE_TAROT = 3

        /**
         * The subclasses add nothing; they differ only by class, while the view type keeps tarot
         * and plain rows from being recycled into each other.
         */
        open class AgentViewHolder(private val holderView: View) : RecyclerView.ViewHolder(holderView) {
            val view: View
                get() {
                    return holderView
                }
        }


        class TextViewHolder(itemView: View) : AgentViewHolder(itemView)
        class ImageViewHolder(itemView: View) : AgentViewHolder(itemView)
        class VideoViewHolder(itemView: View) : AgentViewHolder(itemView)
        class TarotViewHolder(itemView: View) : AgentViewHolder(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentViewHolder {
        val binding = ItemDiscoveryAgentTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        
        // Set rounded corners
        val cornerRadius = dp2px(parent.context, 12f) * 1f
        binding.ivUserAvatar.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        binding.ivAgentAvatar.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        
        // Setup Markwon
        val markwon = MarkwonUtil.getMarkwonRecyclerViewBuilder(parent.context).build()
        binding.tvContent.setMarkwon(markwon)
        binding.tvContent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        
        return when (viewType) {
            TYPE_TEXT -> TextViewHolder(binding.root)
            TYPE_IMAGE -> ImageViewHolder(binding.root)
            TYPE_VIDEO -> VideoViewHolder(binding.root)
            // The tarot layout is inflated with no parent, so its root layout params are not
            // applied, and it is appended to layoutContent. onBindViewHolder later finds it there
            // by R.id.layoutTarot.
            TYPE_TAROT -> {
                val vv = LayoutInflater.from(parent.context).inflate(R.layout.item_discovery_agent_tarot, null)
                binding.layoutContent.addView(vv)
                TarotViewHolder(binding.root)
            }
            else -> TextViewHolder(binding.root)
        }
    }

    override fun onBindViewHolder(holder: AgentViewHolder, position: Int) {
        // Out-of-range positions make getData return null, and the row is then left unbound.
        val item = getData(position) ?: return
        val context = holder.itemView.context ?: return
        // Holders keep no binding, so one is re-derived from the item view on each bind.
        val binding = ItemDiscoveryAgentTextBinding.bind(holder.itemView)

        val layoutParams = binding.layoutContent.layoutParams as? ViewGroup.MarginLayoutParams
        // Each branch resets every property the other branch sets, because a recycled row may
        // still carry the opposite sender's margin, gravity, direction, background and avatar
        // visibility.
        val targetView = if (item.isUser) {
            layoutParams?.marginStart = dp2px(context, 8f)
            binding.layoutContent.gravity = Gravity.END
            binding.layoutContent.layoutDirection = View.LAYOUT_DIRECTION_RTL
            binding.tvContent.setBackgroundResource(R.drawable.bg_discovery_message_user)
            binding.ivUserAvatar.visibility = View.VISIBLE
            binding.ivAgentAvatar.visibility = View.GONE
            binding.ivUserAvatar
        } else {
            layoutParams?.marginStart = dp2px(context, 0f)
            binding.layoutContent.gravity = Gravity.START
            binding.layoutContent.layoutDirection = View.LAYOUT_DIRECTION_LTR
            binding.tvContent.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.ivAgentAvatar.visibility = View.VISIBLE
            binding.ivUserAvatar.visibility = View.GONE
            binding.ivAgentAvatar
        }

        // The avatar image goes into whichever avatar view the branch above made visible.
        Glide.with(holder.itemView.context)
            .load(item.avatarUrl ?: "")
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(targetView)

        if (item.isTarotCard) {
            // If the bean or the tarot sub-layout is missing, the bind stops here and the text
            // view keeps the visibility it had before.
            val tarotCard = item.tarotCardBean ?: return
            val vvTarot = binding.layoutContent.findViewById<View>(R.id.layoutTarot) ?: return
            val binding1 = ItemDiscoveryAgentTarotBinding.bind(vvTarot)
            if (tarotCard.preText.isNullOrEmpty()) {
                binding.tvContent.visibility = View.GONE
            } else {
                binding.tvContent.visibility = View.VISIBLE
                binding.tvContent.setData(item.tarotCardBean?.preText ?: "")
            }

            // The content direction was already set above from the same flag; here the tarot
            // container's gravity is aligned with it.
            if (item.isUser) {
                binding1.layoutTarot.gravity = Gravity.END
                binding.layoutContent.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                binding1.layoutTarot.gravity = Gravity.START
                binding.layoutContent.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            // There are three fixed image slots. For example, two cards show iv1 and iv2 and hide
            // iv3, and any cards after the third are not shown.
            val ivViews = listOf(binding1.iv1, binding1.iv2, binding1.iv3)
            // A null card list hides all three slots before returning.
            val cards = tarotCard.tarotCard ?: run {
                ivViews.forEach { it.visibility = View.GONE }
                return
            }
            for (index in ivViews.indices) {
                if (index < cards.size) {
                    val card = cards[index]
                    ivViews[index].visibility = View.VISIBLE
                    Glide.with(holder.itemView.context)
                        .load(card.url)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(ivViews[index])
                } else {
                    ivViews[index].visibility = View.GONE
                }
            }
        } else {
            binding.tvContent.visibility = View.VISIBLE
            binding.tvContent.setData(item.content ?: "")
        }
    }

    override fun getItemCount(): Int = items.size

    fun getData(position: Int): MessageContent? {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < items.size) {
            return items[position]
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // Determine item type based on the message's card kind
        val item = getData(position) ?: return TYPE_TEXT

        // The first matching flag wins, so a message flagged both as text and as tarot is typed
        // TYPE_TEXT. In that case no tarot sub-layout is added, and the tarot branch of the bind
        // then returns early.
        return when {
            item.isTextCard -> TYPE_TEXT
            item.isVideoCreateCard -> TYPE_VIDEO
            item.isImageCreateCard -> TYPE_IMAGE
            item.isTarotCard -> TYPE_TAROT
            else -> TYPE_TEXT
        }
    }
    
    /**
     * Passing null empties the list, and notifyDataSetChanged rebinds every visible row instead of
     * animating individual changes.
     */
    fun updateData(messages: List<MessageContent>?) {
        items.clear()
        messages?.let {
            items.addAll(it)
        }
        notifyDataSetChanged()
    }
    
    /**
     * Returns the live backing list itself, so later updateData calls change what earlier readers
     * see.
     */
    val data: List<MessageContent>
        get() = items
        
    val userId: String
        get() = currentUserId
}
