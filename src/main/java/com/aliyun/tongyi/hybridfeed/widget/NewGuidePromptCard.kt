/*
 * Builds a horizontally scrolling row of guide cards and reports clicks and each card's first
 * exposure to a listener. config rebuilds the row from a list and gives the cards three
 * backgrounds in turn. After layout it reports every card whose left edge is inside the visible
 * width, and scrolling repeats that check with the scroll offset. insertAtFirst puts a different
 * card at the front and shifts the exposure keys by one. items and exposureMap are shared by these
 * paths and must stay aligned with the container's children.
 */
package com.aliyun.tongyi.hybridfeed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuidePromptCardBinding
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuidePromptCardItem0Binding
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuidePromptCardItemBinding
import com.aliyun.tongyi.pasteboardcode.model.BuwangActiveResultRealtimeConfig
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideContent
import com.aliyun.tongyi.guide.mainchatguide.models.IColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.UiKitUtils

class NewGuidePromptCard : FrameLayout {
    /**
     * Callbacks are skipped whenever listener is null.
     */
    interface Listener {
        fun onCardClick(content: IColdChatGuideContent)

        fun onClickPrompt(queryItem: QueryItem, content: ColdChatGuideContent)

        fun onCardExposure(content: IColdChatGuideContent)
    }

    private val binding = LayoutNewGuidePromptCardBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: Listener? = null

    /**
     * Keyed by child/item position and kept in step with the cards shown. Entries are only ever
     * set to true, so each card is reported at most once.
     */
    private var exposureMap: MutableMap<Int, Boolean> = mutableMapOf()

    /**
     * Holds the same order as the container's children, so a child index finds its content.
     * getOrNull turns an index past the end into no report.
     */
    private var items: List<IColdChatGuideContent> = emptyList()

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        clipChildren = false
        clipToPadding = false
        binding.root.clipChildren = false
        binding.root.clipToPadding = false

        binding.scrollView.setOnScrollChangedListener { _, _, _, _ ->
            for (i in 0 until binding.llContainer.childCount) {
                val child = binding.llContainer.getChildAt(i)
                // 只处理从右到左划入可视区域的卡片
                if (child.x - binding.scrollView.scrollX < binding.root.width) {
                    exposeCardIfNeed(i, items.getOrNull(i))
                }
            }
        }
    }

    fun config(items: List<ColdChatGuideContent>) {
        // Clearing the views and exposureMap together lets every card of the new list be reported
        // again.
        binding.llContainer.removeAllViews()
        exposureMap.clear()

        this.items = items

        // Backgrounds cycle by index mod 3: indices 0 and 3 get item1, 1 and 4 get item2, and 2
        // and 5 get item3.
        items.forEachIndexed { i, item ->
            val card = createCard(
                item,
                when (i % 3) {
                    1 -> R.drawable.bg_new_guide_prompt_card_item2
                    2 -> R.drawable.bg_new_guide_prompt_card_item3
                    else -> R.drawable.bg_new_guide_prompt_card_item1
                }
            )

            binding
                .llContainer
                .addView(
                    card,
                    LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The first card gets a 12dp start margin and the others 4dp. Only the
                        // last card gets a 12dp end margin, so a single card has both.
                        marginStart = UiKitUtils.dp2px(context, if (i == 0) 12f else 4f)
                        marginEnd = if (i == items.size - 1) UiKitUtils.dp2px(context, 12f) else 0
                    }
                )
        }

        requestLayout()

        // This is posted so it runs after layout, when child positions and the root width are
        // known. scrollX is not subtracted here.
        post {
            for (i in 0 until binding.llContainer.childCount) {
                val child = binding.llContainer.getChildAt(i)
                // 只处理从右到左划入可视区域的卡片
                if (child.x < binding.root.width) {
                    exposeCardIfNeed(i, items.getOrNull(i))
                }
            }
        }
    }

    /**
     * Prepends a card without rebuilding the row. Keys shift up by one, so {0:true, 2:true}
     * becomes {1:true, 3:true} and each flag stays with its card. The new card is reported at
     * once, with no visibility check.
     */
    fun insertAtFirst(content: BuwangActiveResultRealtimeConfig) {
        val mutableItems = items.toMutableList()
        mutableItems.add(0, content)
        items = mutableItems
        exposureMap = exposureMap.mapKeys { it.key + 1 }.toMutableMap()

        val card = createCardItem0(content)

        binding
            .llContainer
            .addView(
                card,
                0,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = UiKitUtils.dp2px(context, 12f)
                    marginEnd = 0
                }
            )

        this.requestLayout()

        exposeCardIfNeed(0, content)
    }

    /**
     * Fills the leading card. Both underlines are set to 60% of the second title's width after
     * each layout of that title, so a 200px title gives 120px underlines.
     */
    private fun createCardItem0(content: BuwangActiveResultRealtimeConfig): View {
        return LayoutNewGuidePromptCardItem0Binding
            .inflate(LayoutInflater.from(context))
            .apply {
                tvTitle1.text = content.mainTitle
                tvTitle2.text = content.subTitle
                tvDesc.text = content.desc
                tvBtn.text = content.buttonText

                root.onDebounceClick {
                    listener?.onCardClick(content)
                }

                tvTitle2.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    val width = (tvTitle2.width * 0.6).toInt()
                    underline1.updateLayoutParams {
                        this.width = width
                    }
                    underline2.updateLayoutParams {
                        this.width = width
                    }
                }
            }
            .root
    }

    /**
     * Only the first three queries are used, and each fills one line's text and click handler.
     * Lines with no matching query keep their layout defaults and get no handler.
     */
    private fun createCard(content: ColdChatGuideContent, bgResource: Int): View {
        return LayoutNewGuidePromptCardItemBinding
            .inflate(LayoutInflater.from(context))
            .apply {
                // Add click listener to the entire card
                root.onDebounceClick {
                    listener?.onCardClick(content)
                }

                tvTitle1.text = content.rolePrefix
                tvTitle2.text = content.role

                llContainer.setBackgroundResource(bgResource)

                content
                    .queryList
                    .getOrNull(0)
                    ?.let { queryItem ->
                        tvItem1.text = queryItem.query

                        line1.onDebounceClick {
                            listener?.onClickPrompt(queryItem, content)
                        }
                    }

                content
                    .queryList
                    .getOrNull(1)
                    ?.let { queryItem ->
                        tvItem2.text = queryItem.query

                        line2.onDebounceClick {
                            listener?.onClickPrompt(queryItem, content)
                        }
                    }

                content
                    .queryList
                    .getOrNull(2)
                    ?.let { queryItem ->
                        tvItem3.text = queryItem.query

                        line3.onDebounceClick {
                            listener?.onClickPrompt(queryItem, content)
                        }
                    }
            }
            .root
    }

    /**
     * Reports at most once per index. Null content does nothing and an index already marked true
     * is skipped. Otherwise the index is marked before the listener is called, so the mark is kept
     * even when no listener is set.
     */
    private fun exposeCardIfNeed(
        index: Int,
        content: IColdChatGuideContent?
    ) {
        content ?: return

        if (exposureMap[index] == true) {
            return
        }

        exposureMap[index] = true

        listener?.onCardExposure(content)
    }
}
