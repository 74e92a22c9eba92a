/*
 * Shows one welcome topic from GuideTopicManager3 as a large hello line, an optional subtitle, up
 * to two image cards and a list of text prompts, then reports exposure and clicks through
 * UTTrackerHelper. showNextTopic asks the manager for a topic, and its callback hands it to bind.
 * bind resets every section, fills the cards through configCard and the prompts through
 * configListView, and then plays an optional entry animation. currentTopic is written at the start
 * of bind and read later for the position field in tracking and for reply exposure.
 */
package com.aliyun.tongyi.mainchat.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuideTopicPromptBinding
import com.aliyun.tongyi.databinding.LayoutNewGuideWelcomeViewBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.mainchat.guide.bean.QueryItem
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import com.aliyun.tongyi.widget.transformation.RoundedCornerCenterCrop
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

class WelcomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToParent set to true, so the layout's views become direct children of
     * this FrameLayout.
     */
    private val binding = LayoutNewGuideWelcomeViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until the first bind. It is used as the source of each item's one-based position (c6).
     */
    private var currentTopic: TopicItem? = null

    interface Listener {
        fun onClickCard(card: QueryItem)
        fun onClickPrompt(queryItem: QueryItem, topic: TopicItem?, fromScene: String)
    }

    var listener: Listener? = null

    /**
     * The lifecycle scope is null while the view is not attached, and it is passed on as is. A
     * null topic in the callback is ignored, so whatever was shown before stays on screen.
     */
    fun showNextTopic(reason: String) {
        GuideTopicManager3.getNextItem(findViewTreeLifecycleOwner()?.lifecycleScope) { topicItem, animated ->
            if (topicItem != null) {
                TLogger.debug("GuideTopicManager", "callback: animated=$animated, ${topicItem.recoid},${topicItem.text_info?.greet_text},${topicItem.query_list?.size}")
                bind(topicItem, animated)
            }
        }
    }

    /**
     * All four optional sections are hidden first, so a rebind never leaves a section from the
     * previous topic visible. Each section is shown again only when the new data has content for
     * it.
     */
    private fun bind(topicItem: TopicItem?, animation: Boolean) {
        currentTopic = topicItem
        binding.tvLargeTitle.text = topicItem?.text_info?.hello_text.ifNullOrEmpty { "你好，我是千问" }
        binding.tvTitle.isVisible = false
        binding.listView.isVisible = false
        binding.cardStyle1.isVisible = false
        binding.cardStyle2.isVisible = false
        if (!topicItem?.text_info?.greet_text.isNullOrEmpty()) {
            binding.tvTitle.isVisible = true
            binding.tvTitle.text = topicItem?.text_info?.greet_text
        }

        // Only the first item of each type is used. configCard picks the style from button_title,
        // not from the type. If both cards pick the same style, card1 is configured last and its
        // text and image replace card2's.
        val card1 = topicItem?.query_list?.firstOrNull { it.type == "toucheng" }
        val card2 = topicItem?.query_list?.firstOrNull { it.type == "picture" }
        // This is null both when query_list is null and when it has no "text" items, so the list
        // view stays hidden rather than showing empty.
        val promptMaybe = topicItem?.query_list?.filter { it.type == "text" }.takeIf { !it.isNullOrEmpty() }

        card2?.let {
            configCard(it)
        }

        card1?.let {
            configCard(it)
        }

        promptMaybe?.let {
            binding.listView.isVisible = true
            // On a prompt click, the CLICK_QUERY report goes first, then the listener is called,
            // then the click is tracked.
            configListView(binding.listView, it, animation, { prompt ->
                GuideTopicManager3.reportExposure(GuideTopicManager3.ExposureAC.CLICK_QUERY, topicItem, listOf(prompt))
                listener?.onClickPrompt(prompt, topicItem, FROM_GUIDE_TOPIC_QUERY)
                _onItemClick(prompt)
            }, { prompt ->
                _onItemExp(prompt)
            })
        }

        // Reports exposure for the whole query_list, cards and prompts alike. It runs even when
        // topicItem is null.
        GuideTopicManager3.reportExposure(GuideTopicManager3.ExposureAC.EXPOSURE, topicItem, topicItem?.query_list)

        // Counts as empty only after every section decided its visibility, so the fallback
        // subtitle appears only when nothing else will show.
        if (!binding.tvTitle.isVisible && !binding.listView.isVisible && !binding.cardStyle1.isVisible && !binding.cardStyle2.isVisible) {
            // 如果所有的都没有，则只有开场白
            binding.tvTitle.isVisible = true
            binding.tvTitle.text = "随时为你答疑、创作，也欢迎找我聊天"
        }

        // Cards start transparent when animating so they do not flash before the delayed
        // animation. Prompt rows get the same starting alpha inside configListView.
        if (animation) {
            binding.cardStyle1.alpha = 0f
            binding.cardStyle2.alpha = 0f
        } else {
            binding.cardStyle1.alpha = 1f
            binding.cardStyle2.alpha = 1f
        }

        // 有卡片时延迟0.5秒播放入场动画
        if (animation) {
            // Waits 500 ms when either card is visible, and 0 ms otherwise.
            postDelayed({
                // Cards come first, then the prompt rows. Indices count only the visible views, so
                // a hidden card does not shift the timings.
                val animationViews = listOf(binding.cardStyle1, binding.cardStyle2) + binding.listView.children
                animationViews.filter { it.isVisible }.forEachIndexed { index, view ->
                    view.alpha = 0f
                    // Example with one card and three prompts. The card at index 0 starts 65 dp
                    // low with no delay. The prompts at indices 1, 2 and 3 start 34, 40 and 40 dp
                    // low with delays of 230, 280 and 330 ms. Each animation lasts 430 ms. When
                    // there are no cards, the first prompt is at index 0 and uses 28 dp.
                    view.translationY = dp2px(context, when (index) {
                        0 -> {
                            if (view == binding.cardStyle1 || view == binding.cardStyle2) {
                                65f
                            } else {
                                28f
                            }
                        }
                        1 -> 34f
                        else -> 40f
                    }).toFloat()
                    // Posting queues each animation on the view, after the offset and alpha set
                    // just above.
                    view.post {
                        view.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setDuration(350 + 80)
                            .setStartDelay(if (index == 0) 0 else 230 + (index - 1) * 50L)
                            .setInterpolator(DecelerateInterpolator(1.5f))
                            .start()
                    }
                }
            }, if (binding.cardStyle1.isVisible || binding.cardStyle2.isVisible) 500 else 0)
        }
    }

    /**
     * A non-empty button_title selects style 1. Anything else, including null, selects style 2.
     */
    private fun configCard(card: QueryItem) {
        if (!card.button_title.isNullOrEmpty()) {
            // style1
            configStyle1Card(card)
        } else {
            // style2
            configStyle2Card(card)
        }
    }

    /**
     * Shows query as the title and button_title as the subtitle, and loads the icon with 12 dp
     * rounded corners.
     */
    private fun configStyle1Card(card: QueryItem) {
        binding.cardStyle1.isVisible = true
        binding.tvCard1Title.text = card.query
        binding.tvCard1SubTitle.text = card.button_title

        Glide.with(context)
            .load(card.icon)
            .transform(
                RoundedCornerCenterCrop(
                    UiKitUtils.dp2px(
                        context,
                        12F
                    )
                )
            )
            .into(binding.ivCard1RightImg)

        // The click handler is set again on every bind, so it always refers to the latest card.
        binding.cardStyle1.onDebounceClick {
            listener?.onClickCard(card)
            _onItemClick(card)
        }

        // Exposure is tracked each time the card is bound, not once per card.
        _onItemExp(card)
    }

    /**
     * Shows only the query text, and loads the icon with 7 dp rounded corners.
     */
    private fun configStyle2Card(card: QueryItem) {
        binding.cardStyle2.isVisible = true
        binding.tvCard2Title.text = card.query

        Glide.with(context)
            .load(card.icon)
            .transform(
                RoundedCornerCenterCrop(
                    UiKitUtils.dp2px(
                        context,
                        7F
                    )
                )
            )
            .into(binding.ivCard2RightImg)

        binding.cardStyle2.onDebounceClick {
            listener?.onClickCard(card)
            _onItemClick(card)
        }

        _onItemExp(card)
    }

    private fun configListView(
        linearLayout: LinearLayout,
        queryItems: List<QueryItem>,
        shouldAnimation: Boolean,
        onItemClick: (QueryItem) -> Unit,
        onItemExposure: (QueryItem) -> Unit
    ) {
        // Clears the old rows so that rebinding does not stack prompts from earlier topics.
        linearLayout.removeAllViews()
        for (item in queryItems) {
            // Inflated with no parent. The row gets the LinearLayout's default layout params when
            // addView is called.
            val binding = LayoutNewGuideTopicPromptBinding.inflate(LayoutInflater.from(context))
            binding.tvTitle.text = item.query

            // 设置点击事件
            binding.root.onDebounceClick {
                onItemClick(item)
            }

            // 曝光事件, 每一次曝光都触发
            onItemExposure(item)

            // 设置初始状态: alpha为0
            if (shouldAnimation) {
                binding.root.alpha = 0f
            } else {
                binding.root.alpha = 1f
            }

            // 添加到容器
            linearLayout.addView(binding.root)
        }
    }

    // 埋点 - 欢迎会话卡片曝光
    private fun _onItemExp(material: QueryItem) {
        // button_title如果不为空，则为image_action
        val c4 = if (!material.button_title.isNullOrEmpty()) {
            "image_action"
        } else {
            // A card with a non-empty button_title is "image_action". Otherwise it is "image" when
            // it has an icon, or "text" when it does not.
            if (!material.icon.isNullOrEmpty()) "image" else "text"
        }
        // c3 shortens the two known interact types and passes others through. c5 falls back to
        // prompt when query is null or empty. c6 is the item's one-based index in currentTopic's
        // query_list, or "0" when it is not found or there is no topic.
        UTTrackerHelper.viewExposureManualReporter(
            "main_agent_sayhi",
            "rec_card",
            "main_agent_sayhi_query_card_exp",
            mapOf(
                "c1" to material.material_id.orEmpty(),
                "c2" to material.material_type.orEmpty(),
                "c3" to when(material.interact_type) {
                    "do_schema" -> "schema"
                    "send_prompt" -> "prompt"
                    else -> material.interact_type.orEmpty()
                },
                "c4" to c4,
                "c5" to material.query.ifNullOrEmpty { material.prompt.orEmpty() },
                "c6" to ((currentTopic?.query_list?.indexOf(material) ?: -1) + 1).toString(),
                "c7" to material.id.orEmpty(),
                "c8" to material.type.orEmpty()
            )
        )
    }

    // 埋点 - 欢迎会话卡片点击
    internal fun _onItemClick(material: QueryItem) {
        // button_title如果不为空，则为image_action
        val c4 = if (!material.button_title.isNullOrEmpty()) {
            "image_action"
        } else {
            // Same classification and fields as the exposure event, sent to the click reporter
            // instead.
            if (!material.icon.isNullOrEmpty()) "image" else "text"
        }
        UTTrackerHelper.viewClickReporter(
            "main_agent_sayhi",
            "rec_card",
            "main_agent_sayhi_query_card_clk",
            mapOf(
                "c1" to material.material_id.orEmpty(),
                "c2" to material.material_type.orEmpty(),
                "c3" to when(material.interact_type) {
                    "do_schema" -> "schema"
                    "send_prompt" -> "prompt"
                    else -> material.interact_type.orEmpty()
                },
                "c4" to c4,
                "c5" to material.query.ifNullOrEmpty { material.prompt.orEmpty() },
                "c6" to ((currentTopic?.query_list?.indexOf(material) ?: -1) + 1).toString(),
                "c7" to material.id.orEmpty(),
                "c8" to material.type.orEmpty()
            )
        )
    }

    /**
     * Sends the input send-click event, using the subtitle text as context.
     */
    fun utReportSendClick() {
        UTTrackerHelper.viewClickReporter(
            "main_agent_sayhi",
            "input",
            "send_clk",
            trackerArgs()
        )
    }

    /**
     * c1 is whatever the subtitle currently shows, which may be the fallback sentence set in bind.
     */
    private fun trackerArgs(): Map<String, String> {
        return mapOf(
            "c1" to binding.tvTitle.text.toString(),
            "c2" to "1"
        )
    }

    /**
     * currentTopic is null before any bind, and it is passed to the manager unchanged.
     */
    fun reportExposureReply() {
        GuideTopicManager3.reportExposure(GuideTopicManager3.ExposureAC.REPLY, currentTopic)
    }

    companion object {
        /**
         * Scene value that bind passes to onClickPrompt for prompt-row clicks.
         */
        const val FROM_GUIDE_TOPIC_QUERY = "guide_topic_query"
    }
}
