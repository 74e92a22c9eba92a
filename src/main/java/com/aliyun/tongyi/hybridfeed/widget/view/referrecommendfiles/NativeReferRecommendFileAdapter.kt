/*
 * Shows recommended knowledge-base file cards in a RecyclerView, plus "find more" entries,
 * choosing the layout per item from its isFindMore flag. setData replaces the whole list and
 * redraws. All exposure, click and route events go to the one callback from setEventCallback.
 * While that callback is null, events are silently dropped, so set it before the first bind. File
 * cards report an exposure on each bind, and a tap sends a file-detail route and then a click
 * event; a find-more tap sends a knowledge-detail route carrying kb_id and then a click event.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.referrecommendfiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeReferRecommendFilesBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeReferRecommendFilesFindMoreBinding
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeReferRecommendFilesItem
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.dp2px
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class NativeReferRecommendFileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * The adapter keeps its own list, so later changes to the caller's list don't show until
     * setData is called again.
     */
    private val buttons: MutableList<NativeReferRecommendFilesItem> = mutableListOf()
    /**
     * 在NativeReferRecommendFileAdapter 设置
     */
    private var eventCallback: ((Event) -> Unit)? = null

    /**
     * 设置数据
     */
    fun setData(buttons: List<NativeReferRecommendFilesItem>) {
        // Clearing first makes each call replace the list rather than append to it; an empty
        // argument empties the adapter.
        this.buttons.clear()
        this.buttons.addAll(buttons)
        // A full rebind runs bind on every visible file card again, so each of them reports a
        // fresh exposure event.
        notifyDataSetChanged()
    }

    /**
     * 设置事件回调函数 开发者自行处理点击数据
     */
    fun setEventCallback(eventCallback: (Event) -> Unit) {
        this.eventCallback = eventCallback
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes only from the item's flag, so a find-more item gets its own layout at any
        // position.
        if (buttons[position].isFindMore) return REFER_RECOMMEND_FILES_FIND_MORE_TYPE
        return REFER_RECOMMEND_FILES_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than find-more falls through to the file card layout.
        return when (viewType) {
            REFER_RECOMMEND_FILES_FIND_MORE_TYPE -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_native_refer_recommend_files_find_more, parent, false
                )
                ReferRecommendFilesFindMoreButtonViewHolder(view)
            }

            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_native_refer_recommend_files, parent, false)
                ReferRecommendFilesButtonViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class, which matches the view type that onCreateViewHolder
        // chose for the position.
        when (holder) {
            is ReferRecommendFilesButtonViewHolder -> {
                holder.bind(buttons[position], position, onButtonClickListener)
            }

            is ReferRecommendFilesFindMoreButtonViewHolder -> {
                holder.bind(buttons[position], position)
            }
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: NativeReferRecommendFilesItem, position: Int, itemView: View)
    }

    inner class ReferRecommendFilesButtonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val binding = ItemNativeReferRecommendFilesBinding.bind(itemView)

        fun bind(
            button: NativeReferRecommendFilesItem,
            pos: Int,
            listener: OnButtonClickListener?
        ) {
            handleCardView(button)
            setClickListener(button, pos)
            // Fires on every bind, including rebinds of recycled holders, so one position can
            // report several exposures; c1 is 1-based, e.g. position 0 sends "1".
            eventCallback?.invoke(
                Event(
                    EventType.UT_EXPOSURE, SpmEvent(
                        spmC = "search_kb_card",
                        spmEvent = "main_agent_search_kb_card_exp",
                        args = mapOf("c1" to (pos + 1).toString())
                    )
                )
            )
        }

        private fun handleCardView(button: NativeReferRecommendFilesItem) {
            val context = itemView.context
            // Corners and border are reapplied on every bind, because holders are reused across
            // items.
            binding.ivCardBg.setCorners(context.dp2px(16f).toFloat())
            binding.ivCardBg.setBorderColor(R.color.line_capsule)
            binding.ivCardBg.setBorderWidth(context.dp2px(1f).toFloat())
            // The format is compared in lowercase and null or unknown formats get the txt
            // background, e.g. "PDF" maps to pdf and "xlsx" to txt.
            val res = when (button.format?.lowercase()) {
                "pdf" -> R.drawable.bg_refer_recommend_file_pdf
                "ppt", "pptx" -> R.drawable.bg_refer_recommend_file_ppt
                "doc", "docx", "word" -> R.drawable.bg_refer_recommend_file_word
                "txt" -> R.drawable.bg_refer_recommend_file_txt
                else -> R.drawable.bg_refer_recommend_file_txt
            }
            Glide.with(itemView.context).load(res)
                .transform(CenterCrop(), RoundedCorners(context.dp2px(16f)))
                .into(binding.ivCardBg)
            binding.tvCardTitle.text = button.title
            // Empty tag strings are dropped; null, empty or all-empty tags lead to the branch that
            // hides both tag views.
            val tags = if (button.tags?.isNotEmpty() == true) {
                button.tags?.filter { it.isNotEmpty() }
            } else {
                null
            }
            if (tags.isNullOrEmpty()) {
                binding.tvFirstCardTag.visibility = View.GONE
                binding.tvSecondCardTag.visibility = View.GONE
            } else {
                val firstCardTag = tags.firstOrNull() ?: ""
                //设置卡片的宽度为159
                val cardWidth = 159.dp2px(context)
                //设置卡片的左边距为16
                val cardPaddingStart = 16.dp2px(context)
                //设置卡片的tag之间的间距为4
                val cardTagtMarginEnd = 4.dp2px(context)
                //设置卡片的tag之间的间距为4
                val cardTagtMarginStart = 4.dp2px(context)
                //tag view的边距
                val cardTagPaddingHorizontal = cardTagtMarginEnd * 2
                // Width in pixels is measured with the tag view's own paint, so it matches how the
                // text will be drawn.
                val textWidth = binding.tvFirstCardTag.paint.measureText(firstCardTag)

                // Room for the first tag is the card width minus start padding on both sides minus
                // the tag's own horizontal padding; at density 1 that is 159 - 32 - 8 = 119 px.
                val availableWidth =
                    cardWidth - cardPaddingStart * 2 - cardTagPaddingHorizontal

                // If the first tag doesn't fit, neither tag is shown; the second is never shown
                // without the first.
                if (textWidth <= availableWidth) {
                    binding.tvFirstCardTag.visibility = View.VISIBLE
                    binding.tvFirstCardTag.text = firstCardTag
                    //判断其它的是否能放得下
                    if (tags.size > 1) {
                        val secondCardTag = tags[1]
                        val secondTextWidth =
                            binding.tvSecondCardTag.paint.measureText(secondCardTag)
                        // The second tag must fit in what is left after the first tag, a 4dp gap
                        // and its own 8dp padding; at density 1, a 70 px first tag leaves 119 - 70
                        // - 4 - 8 = 37 px.
                        if (secondTextWidth <= (availableWidth - textWidth - cardTagtMarginStart - cardTagPaddingHorizontal)) {
                            binding.tvSecondCardTag.visibility = View.VISIBLE
                            binding.tvSecondCardTag.text = secondCardTag
                        } else {
                            // Hiding explicitly keeps a recycled holder from showing the previous
                            // item's second tag.
                            binding.tvSecondCardTag.visibility = View.GONE
                        }
                    } else {
                        binding.tvSecondCardTag.visibility = View.GONE
                    }
                } else {
                    binding.tvFirstCardTag.visibility = View.GONE
                    binding.tvSecondCardTag.visibility = View.GONE
                }
            }
        }

        fun setClickListener(button: NativeReferRecommendFilesItem, pos: Int) {
            // The listener is replaced on each bind, so it always captures the item and position
            // currently bound; the route event goes out before the analytics click, and a null url
            // is sent as an empty string.
            binding.flReferRecommendFileContainer.setOnClickListener {
                eventCallback?.invoke(
                    Event(
                        EventType.NATIVE_ROUTE_KNOWLEDGE_FILE_DETAIL,
                        button.url ?: ""
                    )
                )
                eventCallback?.invoke(
                    Event(
                        EventType.UT_CLICK,
                        SpmEvent(
                            spmC = "search_kb_card",
                            spmEvent = "search_kb_card_clk",
                            args = mapOf(
                                "c1" to (pos + 1).toString(),
                                "c2" to (button.file_id ?: "")
                            )
                        )
                    )
                )
            }
        }

    }

    inner class ReferRecommendFilesFindMoreButtonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val binding = ItemNativeReferRecommendFilesFindMoreBinding.bind(itemView)
        fun bind(button: NativeReferRecommendFilesItem, pos: Int) {
            setClickListener(button, pos)
        }

        fun setClickListener(button: NativeReferRecommendFilesItem, pos: Int) {
            binding.llReferRecommendFilesFindMore.setOnClickListener {
                // The route payload holds only kb_id, taken from the bound item at click time.
                val data = JSONObject().apply {
                    put("kb_id", button.kb_id)
                }
                eventCallback?.invoke(
                    Event(
                        EventType.NATIVE_ROUTE_KNOWLEDGE_DETAIL, data
                    )
                )
                // Unlike the file card click, this click event carries no position or file
                // arguments.
                eventCallback?.invoke(
                    Event(
                        EventType.UT_CLICK, SpmEvent(
                            spmC = "search_kb_card",
                            spmEvent = "search_kb_card_more_clk"
                        )
                    )
                )
            }
        }


    }

    companion object {
        /**
         * These values only tell the two layouts apart between getItemViewType and
         * onCreateViewHolder.
         */
        private const val REFER_RECOMMEND_FILES_TYPE = 0
        private const val REFER_RECOMMEND_FILES_FIND_MORE_TYPE = 1
    }

}
