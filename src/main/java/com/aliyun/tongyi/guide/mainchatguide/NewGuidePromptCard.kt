/*
 * A horizontal row of guide prompt cards that reports taps and first-time exposure through a
 * Listener. config replaces every card with ones built from a content list, while insertAtFirst
 * pushes a card with a different layout to the front. items, llContainer's children and
 * exposureMap are all indexed by position, so every change must keep the three in step. Exposure
 * is checked after layout in config and on each horizontal scroll, and exposeCardIfNeed reports a
 * position at most once.
 */
package com.aliyun.tongyi.guide.mainchatguide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutNewGuidePromptCardBinding
import com.aliyun.tongyi.databinding.LayoutNewGuidePromptCardItem0Binding
import com.aliyun.tongyi.databinding.LayoutNewGuidePromptCardItemBinding
import com.aliyun.tongyi.guide.mainchatguide.models.ColdChatGuideABData
import com.aliyun.tongyi.guide.mainchatguide.models.ColdChatGuideContent
import com.aliyun.tongyi.guide.mainchatguide.models.IColdChatGuideContent
import com.aliyun.tongyi.kit.utils.RxUtil
import com.aliyun.tongyi.pasteboardcode.model.BuwangActiveResultRealtimeConfig
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils

class NewGuidePromptCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Callbacks for prompt-line taps, card taps and first exposure. abData is null for every card
     * built by config and non-null only where insertAtFirst passes it.
     */
    interface Listener {
        fun onClickPrompt(prompt: String, content: ColdChatGuideContent)
        fun onCardClick(content: IColdChatGuideContent, abData: ColdChatGuideABData?)
        fun onCardExposure(content: IColdChatGuideContent, abData: ColdChatGuideABData?)
    }

    var listener: Listener? = null
    private val binding = LayoutNewGuidePromptCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Keyed by position and kept in step with the cards shown, so each card is reported only once.
     */
    private var exposureMap: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Kept in the same order as llContainer's children, so a child index looks up its content.
     */
    private var items = listOf<IColdChatGuideContent>()
    init {
        // Turning off clipping here and on the root lets card content draw past its own bounds.
        this.clipChildren = false
        this.clipToPadding = false
        binding.root.clipChildren = false
        binding.root.clipToPadding = false

        binding.scrollView.setOnScrollChangedListener { _, _, _, _ ->
            for(i in 0 until binding.llContainer.childCount) {
                val card = binding.llContainer.getChildAt(i)
                // A card counts as visible when its left edge, shifted by the scroll offset, is
                // left of the root's right edge. For example, x 900 with scroll 300 and width 720
                // gives 600 < 720, so the card is exposed.
                if(card.x - binding.scrollView.getScrollX() < binding.root.width) {
                    exposeCardIfNeed(i, items.getOrNull(i))
                }
            }
        }
    }

    fun insertAtFirst(content: BuwangActiveResultRealtimeConfig, abData: ColdChatGuideABData?) {
        val list = items.toMutableList()
        list.add(0, content)
        items = list
        // Every recorded position moves up by one, so {0: true, 1: true} becomes {1: true, 2:
        // true}. Earlier exposures stay tied to the same cards, and position 0 is left free for
        // the new card.
        exposureMap = exposureMap.mapKeys { it.key + 1 }.toMutableMap()
        val card = createCardItem0(content, abData)
        binding.llContainer.addView(card, 0, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = UiKitUtils.dp2px(context, 12f)
            marginEnd = 0
        })
        this.requestLayout()
        // Reported straight away with abData because position 0 was freed above.
        exposeCardIfNeed(0, content, abData)
    }

    fun config(items: List<ColdChatGuideContent>) {
        binding.llContainer.removeAllViews()
        // Cleared so that every card in the new list is reported afresh.
        exposureMap.clear()
        this.items = items
        items.forEachIndexed { index, card ->
            val id = when(index % 3) {
                1 -> R.drawable.bg_new_guide_prompt_card_item2
                2 -> R.drawable.bg_new_guide_prompt_card_item3
                else -> R.drawable.bg_new_guide_prompt_card_item1
            }
            val cardView = createCard(card, id)
            binding.llContainer.addView(cardView, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // The first card gets a 12dp start margin and later cards get 4dp. Only the last
                // card gets a 12dp end margin.
                marginStart = UiKitUtils.dp2px(context, if( index == 0) 12f else 4f)
                marginEnd = if (index == items.size - 1) UiKitUtils.dp2px(context, 12f) else 0
            })
        }

        this.requestLayout()
        // Posted so that layout has set each child's x before the check. Nothing has scrolled yet,
        // so x alone is compared with the root width.
        this.post {
            for(i in 0 until binding.llContainer.childCount) {
                val x = binding.llContainer.getChildAt(i).x
                if(x < binding.root.width) {
                    exposeCardIfNeed(i, items.getOrNull(i))
                }
            }
        }
    }

    private fun createCardItem0(content: BuwangActiveResultRealtimeConfig, abData: ColdChatGuideABData?): View {
        val card0Binding = LayoutNewGuidePromptCardItem0Binding.inflate(LayoutInflater.from(context))
        card0Binding.apply {
            tvTitle1.text = content.mainTitle
            tvTitle2.text = content.subTitle
            tvDesc.text = content.desc
            tvBtn.text = content.buttonText
            // A tap opens jumpUrl through the router and then tells the listener.
            RxUtil.setOnShakeProofClickListener(card0Binding.root, {
                RouterUtils.routerNavigator(context, content.jumpUrl)
                listener?.onCardClick(content, abData)
            })
            // Keep both underlines at 60% of the subtitle width
            tvTitle2.addOnLayoutChangeListener  { _, _, _, _, _, _, _, _, _ ->
                val w = (tvTitle2.width * 0.6).toInt()
                underline1.layoutParams = underline1.layoutParams.apply {
                    width = w
                }
                underline2.layoutParams = underline2.layoutParams.apply {
                    width = w
                }
            }
        }
        return card0Binding.root
    }

    private fun createCard(content: ColdChatGuideContent, bgResource: Int): View {
        val cardBinding = LayoutNewGuidePromptCardItemBinding.inflate(LayoutInflater.from(context))
        RxUtil.setOnShakeProofClickListener(cardBinding.root, {
            listener?.onCardClick(content, null)
        })
        cardBinding.apply {
            tvTitle1.text = content.rolePrefix
            tvTitle2.text = content.role

            llContainer.setBackgroundResource(bgResource)

            // Only as many of the three lines are filled and made clickable as queryList has
            // entries. Lines beyond that keep what the layout gives them.
            content.queryList.getOrNull(0)?.let { query0 ->
                tvItem1.text = query0.query
                RxUtil.setOnShakeProofClickListener(line1, {
                    // A missing prompt is passed on as an empty string.
                    listener?.onClickPrompt(query0.prompt ?: "", content)
                })
            }

            content.queryList.getOrNull(1)?.let { query1 ->
                tvItem2.text = query1.query
                RxUtil.setOnShakeProofClickListener(line2, {
                    listener?.onClickPrompt(query1.prompt ?: "", content)
                })
            }

            content.queryList.getOrNull(2)?.let { query2 ->
                tvItem3.text = query2.query
                RxUtil.setOnShakeProofClickListener(line3, {
                    listener?.onClickPrompt(query2.prompt ?: "", content)
                })
            }
        }

        return cardBinding.root
    }

    // Reports the exposure of each card position only once
    private fun exposeCardIfNeed(index: Int, item: IColdChatGuideContent?, abData: ColdChatGuideABData? = null) {
        if (item == null) return
        // A position already marked is skipped. A null item, such as an index past the end of
        // items, is ignored before this check.
        if (exposureMap[index] == true) return
        exposureMap[index] = true
        listener?.onCardExposure(item, abData)
    }
}
