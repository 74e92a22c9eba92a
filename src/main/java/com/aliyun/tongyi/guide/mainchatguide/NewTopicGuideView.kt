/*
 * Shows the main chat's welcome guide for one topic. A topic is a greeting, an avatar and optional
 * sections: agent card, assistant prompt card, picture card, query list and a change-topic button.
 * showNextTopic hides every section, asks GuideTopicManager for the next item on the view's
 * lifecycle scope, and posts bind to the UI thread. bind fills each section and sets the text
 * width from which sections ended up visible, so the config calls must run before adjustTextAlign.
 * Clicks and exposures go to UTTrackerHelper, and topic exposures are also posted to the guide
 * endpoint through reportExposure, which reads currentItem.
 */
package com.aliyun.tongyi.guide.mainchatguide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.assistant.SelectAssistantActivity
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuideTopicPromptBinding
import com.aliyun.tongyi.databinding.LayoutNewGuideTopicViewBinding
import com.aliyun.tongyi.glide.CustomAnimatedImageView
import com.aliyun.tongyi.glide.GlideExt
import com.aliyun.tongyi.hybridfeed.bean.chatguide.BuwangActiveResultRealtimeConfig
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideContent
import com.aliyun.tongyi.guide.mainchatguide.models.IColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicChatGuideAgentCard
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicChatGuidePictureCard
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicRecommendItem
import com.aliyun.tongyi.hybridfeed.widget.NewGuidePromptCard
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.kit.extension.fadeShow
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity
import com.aliyun.ut.monitor.FunctionMonitor
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID

class NewTopicGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated and attached to this FrameLayout at construction, so every child view exists before
     * init runs.
     */
    private val binding = LayoutNewGuideTopicViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Host callbacks for prompt clicks, the call button and voice playback; every call site uses a
     * safe call, so nothing is sent when this is null.
     */
    var listener: Listener? = null

    private val ivAvatar: CustomAnimatedImageView get() = binding.ivAvatarNew

    /**
     * Set only by bind; reportExposure reads it for the recoid and the reported content.
     */
    var currentItem: GuideTopicItem? = null
        private set

    init {
        // Prompt card callbacks: a prompt click goes to the host with no topic and
        // FROM_GUIDE_ASSISTANT, while a card click or exposure is only tracked.
        binding.promptCard.listener = object : NewGuidePromptCard.Listener {
            override fun onClickPrompt(queryItem: QueryItem, content: ColdChatGuideContent) {
                UTTrackerHelper.viewClickReporter("main_agent_sayhi", "card",  "card_prompt_clk", mapOf(
                    "c1" to (content.role ?: ""),
                    "c2" to (queryItem.prompt ?: "")
                ))
                listener?.onClickPrompt(queryItem, null, FROM_GUIDE_ASSISTANT)
            }

            override fun onCardClick(content: IColdChatGuideContent) {
                // Only BuwangActiveResultRealtimeConfig cards navigate, to their jumpUrl;
                // ColdChatGuideContent cards are only tracked, and any other content type is
                // reported with null args.
                var args: Map<String, String>? = null
                if (content is ColdChatGuideContent) {
                    args = mapOf("c1" to (content.role ?: ""))
                } else if (content is BuwangActiveResultRealtimeConfig) {
                    RouterUtils.routerNavigator(context, content.jumpUrl)
                    args = mapOf("c1" to (content.subTitle ?: ""), "c4" to (content.jumpUrl ?: ""))
                }
                UTTrackerHelper.viewClickReporter("main_agent_sayhi", "card", "card_blank_clk", args)
            }

            override fun onCardExposure(content: IColdChatGuideContent) {
                var args: Map<String, String>? = null
                if (content is ColdChatGuideContent) {
                    args = mapOf("c1" to (content.role ?: ""))
                } else if (content is BuwangActiveResultRealtimeConfig) {
                    args = mapOf("c1" to (content.subTitle ?: ""), "c4" to (content.jumpUrl ?: ""))
                }
                UTTrackerHelper.viewExposureManualReporter("main_agent_sayhi", "card", "card_blank_exp", args)
            }
        }
        // Guest users are sent to login instead of the assistant picker; the same guest check
        // guards the phone button below.
        binding.ivAvatarNew.onDebounceClick {
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
            } else {
                SelectAssistantActivity.start(context)
            }

        }
        // Enlarges the phone icon's touch area, passing 10f to expandTouch.
        binding.ivPhone.expandTouch(10f)
        binding.ivPhone.onDebounceClick {
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
            } else {
                listener?.onClickCall()
            }
        }
    }

    fun titleString(): String? {
        return binding.textView.text?.toString()
    }
    /**
     * Clears the cached topics and cancels or clears any Glide load on the avatar, so a logged-out
     * view keeps no previous image.
     */
    fun clearWhenLogout() {
        GuideTopicManager.clear()
        GlideExt.safeGlide(context)?.clear(ivAvatar)
    }

    /**
     * Returns true and resets the preloaded topics when the character code differs from the
     * manager's; it does not rebind, so the caller has to show a new topic itself.
     */
    fun refreshIfNeed(newCharacterCode: String?): Boolean {
        if (newCharacterCode != GuideTopicManager.characterCode) {
            TLogger.debug("NewTopicGuideView","设置形象变更， characterCode: $newCharacterCode")
            GuideTopicManager.clear()
            GuideTopicManager.preload()
            return true
        }
        return false
    }

    /**
     * Only reached through showNextTopic's post, so it runs on the UI thread; a null item still
     * binds the fallback greeting and the default avatar, with every section hidden.
     */
    private fun bind(topicItem: GuideTopicItem?) {
        // Marks the item as removed before it is shown.
        topicItem?.isRemoved = true

        currentItem = topicItem
        
        val topicRecommendItem = topicItem?.topic
        TLogger.debug("NewTopicGuideView","bind, ${JsonUtil.toJson(topicItem)}")
        val text: String? = topicRecommendItem?.text
        var avatar: String? = null
        // The "custom" character picks the light or dark avatar variant from the current theme;
        // every other character uses the single avatar field.
        if (GuideTopicManager.characterCode == "custom") {
            avatar = if (DarkThemeManager.isLightMode()) topicRecommendItem?.avatarLight else topicRecommendItem?.avatarDark
        } else {
            avatar = topicRecommendItem?.avatar
        }
        // An empty or null topic text falls back to a fixed greeting, so the text view, voice
        // playback and trackers always get a non-empty string.
        val text1 = if (text.isNullOrEmpty()) {
            TLogger.debug("NewTopicGuideView","使用兜底问候语")
            "欢迎回来！\uD83E\uDD70 有什么想知道的，尽管问我！"
        } else text
        // 欢迎页展示埋点
        val consume = FunctionMonitor.consume("welcome_page_display")
        // The display metric is reported only when consume returns a value and this view is
        // visible; the value goes through toLong before being sent as c1.
        if (consume != null) {
            val fps = consume.toLong()
            if (visibility == View.VISIBLE) {
                UTTrackerHelper.viewClickReporter(
                "main_agent_monitor", "display",
                "welcome_page_display", mapOf("c1" to fps.toString(), "c2" to "false")
            )
            }
        }
        // query类型不在此处上报曝光
        val resultType: String? = topicItem?.topic?.resultType
        // Query topics are reported by the tag layout's exposure callback instead, with the
        // exposed items attached; anything else, including a null item, is reported here with no
        // query items.
        if (resultType != "query") {
            reportExposure(ExposureAC.EXPOSURE)
        }
        binding.textView.text = text1
        TLogger.debug(
            "NewGuideFirstView",
            "请求到问候语，$text1"
        )

        // 播放欢迎词
        listener?.playVoiceIfNeeded(text1)
        UTTrackerHelper.viewExposureManualReporter("main_agent_sayhi", "0", "show", mapOf(
            "c1" to binding.textView.text.toString()
        ))


        // avatar
        ivAvatar.clearLastAnimatedImage()
        // Without an avatar URL the network default is loaded, or the bundled default when that is
        // null; with one, the animated image plays once and its completion callback loads the same
        // default, with the last frame as placeholder.
        if (avatar.isNullOrEmpty()) {
            TLogger.debug("NewTopicGuideView","ivAvatar 使用兜底图片, ${GuideTopicManager.characterCode}")
            Glide.with(this).load(GuideTopicManager.netDefaultAvatar ?: GuideTopicManager.defaultAvatar).into(ivAvatar)
        } else {
            TLogger.debug("NewTopicGuideView","ivAvatar $avatar")
            ivAvatar.clearLastAnimatedImage()
            ivAvatar.loadAnimatedImage(avatar, ivAvatar.drawable) {
                TLogger.debug("NewTopicGuideView","ivAvatar 播放切换动图完成，切回默认图, ${GuideTopicManager.characterCode}")
                Glide.with(this).load(GuideTopicManager.netDefaultAvatar ?: GuideTopicManager.defaultAvatar).placeholder(ivAvatar.drawable).into(ivAvatar)
            }
        }
        //上报 - 头像曝光
        UTTrackerHelper.viewExposureManualReporter("main_agent_sayhi", "avatar", "avatar_exp", trackerArgs())
        // Each optional section is configured when present and otherwise set to GONE, which is
        // what adjustTextAlign reads later.
        topicRecommendItem?.agentCard?.let {
            configAgentCard(it)
        } ?: run {
            binding.recommendAgentCard.root.visibility = GONE
        }

        // 配置assistant card
        //试一试配置
        topicRecommendItem?.assistantList?.takeIf { it.isNotEmpty() }?.let {
            configAssistantCard(it)
        } ?: run {
            binding.promptCard.visibility = GONE
        }
        //试一试后面的图片
        topicRecommendItem?.pictureCard?.let {
            configPictureCard(it)
        } ?: run {
            binding.recommendImageCard.visibility = GONE
        }

        // 配置query列表
        configQueryList(topicRecommendItem)

        // 换一换
        configChangeTopicButton(topicRecommendItem)

        // 动态调整文字排列方向
        adjustTextAlign()

        // Runs last, after the text is set, because the animation uses the final text.
        startFadingAnimation()
    }

    /**
     * When changeTopicBtn is not true, nothing here runs and the button stays GONE from
     * showNextTopic.
     */
    private fun configChangeTopicButton(topic: TopicRecommendItem?) {
        // 换一换
        if (topic?.changeTopicBtn == true) {
            binding.layoutChangeTopic.root.visibility = VISIBLE
            binding.layoutChangeTopic.root.onDebounceClick {
                // Loads another topic, which hides this button again until the next bind decides.
                showNextTopic("换一换")
                UTTrackerHelper.viewClickReporter("main_agent_sayhi", "topic", "topic_change_clk", mapOf(
                    "c1" to binding.textView.text.toString()
                ))

            }
            // 保持间距：根据前面的内容判断距离是8还是16
            val container = binding.layoutChangeTopic.root
            val params = container.layoutParams as MarginLayoutParams
            // Margin example: with a query list of plain rows or tags showing, the top margin is
            // 8dp; with neither visible, such as after an agent card alone, it is 16dp.
            val topMargin = when {
                binding.llPrompts.visibility == VISIBLE -> getDp(8)
                binding.tagLayout.visibility == VISIBLE -> getDp(8)
                else -> getDp(16)
            }
            params.setMargins(getDp(20), topMargin, getDp(20), 0)
            container.layoutParams = params

            UTTrackerHelper.viewExposureManualReporter("main_agent_sayhi","topic","topic_change_exp", null)
        }
    }

    // 配置query列表
    private fun configQueryList(topic: TopicRecommendItem?) {
        // Both containers are reset and old rows removed first, so repeated binds never stack rows
        // from earlier topics.
        binding.llPrompts.visibility = GONE
        binding.tagLayout.visibility = GONE
        binding.llPrompts.removeAllViews()
        val queryList = topic?.queryList
        if (topic == null || queryList.isNullOrEmpty()) return

        // "query" topics use the tag layout, whose callbacks report clicks and exposures; other
        // result types get one inflated row per item.
        if (topic.resultType == "query") {
            // 新样式
            binding.tagLayout.visibility = VISIBLE
            binding.tagLayout.setData(topic.queryList ?: emptyList(), {
                // 点击
                listener?.onClickPrompt(it, null, FROM_GUIDE_TOP_QUERY)
                reportExposure(ExposureAC.CLICK_QUERY, listOf(it))
                UTTrackerHelper.viewClickReporter("main_agent_sayhi", "probe", "probe_clk", mapOf(
                    "c1" to binding.textView.text.toString(),
                    "c2" to (it.query ?: ""),
                    "c3" to (it.prompt ?: ""),
                ))
            }, {
                // 曝光
                reportExposure(ExposureAC.EXPOSURE, it)
                for (queryItem in it) {
                    UTTrackerHelper.viewExposureManualReporter("main_agent_sayhi", "probe", "probe_exp", mapOf(
                        "c1" to binding.textView.text.toString(),
                        "c2" to (queryItem.query ?: ""),
                        "c3" to (queryItem.prompt ?: ""),
                    ))
                }
            })
        } else {
            binding.llPrompts.visibility = VISIBLE
            // Each row is counted as exposed as soon as it is added, not when it scrolls into
            // view.
            topic.queryList?.forEach { queryItem->
                val itemBinding = LayoutNewGuideTopicPromptBinding.inflate(LayoutInflater.from(context))
                itemBinding.tvTitle.text = queryItem.query
                itemBinding.root.onDebounceClick {
                    // Row clicks pass the topic along with FROM_GUIDE_TOPIC_QUERY, unlike tag
                    // clicks.
                    listener?.onClickPrompt(queryItem, topic, FROM_GUIDE_TOPIC_QUERY)
                    UTTrackerHelper.viewClickReporter("main_agent_sayhi", "probe", "probe_clk", mapOf(
                        "c1" to binding.textView.text.toString(),
                        "c2" to (queryItem.query ?: ""),
                        "c3" to (queryItem.prompt ?: ""),
                    ))
                }
                binding.llPrompts.addView(itemBinding.root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                UTTrackerHelper.viewExposureManualReporter("main_agent_sayhi", "probe", "probe_exp", mapOf(
                    "c1" to binding.textView.text.toString(),
                    "c2" to (queryItem.query ?: ""),
                    "c3" to (queryItem.prompt ?: ""),
                ))
            }
        }
    }



    // 配置图片卡片
    private fun configPictureCard(pictureCard: TopicChatGuidePictureCard) {
        val url = pictureCard.url
        binding.recommendImageCard.visibility = VISIBLE

        //设置显示比例
        val size = pictureCard.size
        // size is used directly as the ConstraintLayout dimension ratio string; an empty or null
        // size keeps the layout's existing ratio.
        if (!size.isNullOrEmpty()) {
            val layoutParams = binding.recommendImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = size
            binding.recommendImage.layoutParams = layoutParams
        }
        Glide.with(this).load(url).into(binding.recommendImage)

        // 点击预览
        binding.recommendImageCard.onDebounceClick {
            // Opens the preview with the single card URL.
            PicPreviewActivity.launch(context, arrayOf(url), true)
        }
    }

    // 配置智能体卡片
    private fun configAgentCard(agentCard: TopicChatGuideAgentCard) {
        binding.recommendAgentCard.root.visibility = VISIBLE
        Glide.with(this).load(agentCard.icon).into(binding.recommendAgentCard.imageView)
        binding.recommendAgentCard.tvTitle.text = agentCard.title
        binding.recommendAgentCard.tvSubtitle.text = agentCard.subTitle
        // The subtitle is hidden when its text is empty, and a null subTitle also leaves the text
        // empty.
        binding.recommendAgentCard.tvSubtitle.visibility =
            if (binding.recommendAgentCard.tvSubtitle.text.isNotEmpty()) VISIBLE else GONE
        binding.recommendAgentCard.root.onDebounceClick {
            // The URL is trimmed before conversion, and a null URL passes null to the router.
            RouterUtils.routerNavigator(context, agentCard.url?.trim()?.toUri())

            UTTrackerHelper.viewClickReporter("main_agent_sayhi", "rec_card", "rec_card_clk", mapOf(
                "c1" to (agentCard.title ?: "")
            ))
        }
        UTTrackerHelper.viewExposureManualReporter("main_agent_sayhi", "rec_card", "main_agent_sayhi_rec_card_exp",
            mapOf(
                "c1" to (agentCard.title ?: "")
            )
        )
    }

    // 配置assistant卡片
    private fun configAssistantCard(assistantList: List<ColdChatGuideContent>) {
        binding.promptCard.visibility = VISIBLE
        binding.promptCard.config(assistantList)
    }

    // 动态调整文字排列方向
    private fun adjustTextAlign() {
        //没有assistant卡片和智能体卡片，且下方有图片卡片或query列表时撑满宽度，其他情况包裹内容
        binding.textView.layoutParams = binding.textView.layoutParams.apply {
            // Width example: a picture card alone gives MATCH_PARENT; any visible agent or
            // assistant card gives WRAP_CONTENT, whatever else is shown.
            width = if (binding.promptCard.visibility != VISIBLE
                && binding.recommendAgentCard.root.visibility != VISIBLE
                && (binding.recommendImageCard.visibility == VISIBLE
                    || binding.llPrompts.childCount > 0
                    || binding.tagLayout.visibility == VISIBLE)
            ) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else ViewGroup.LayoutParams.WRAP_CONTENT
        }

    }

    // 渐变动画
    private fun startFadingAnimation() {
        // The sections below stay invisible, keeping their layout space, until the text animation
        // finishes; then they fade in.
        binding.recommendContainer.visibility = INVISIBLE
        // Animates the current greeting text, passing 48 to the text view's animation.
        binding.textView.startFadingAnimation(binding.textView.text.toString(), 48) {
            binding.recommendContainer.fadeShow()
        }
    }

    fun utReportSendClick() {
        //上报 - 发送点击
        UTTrackerHelper.viewClickReporter("main_agent_sayhi", "input", "send_clk", trackerArgs())
    }

    /**
     * Hides every section right away so stale content is not shown while the next item loads; if
     * the view has no lifecycle owner, nothing is loaded and the sections stay hidden.
     */
    fun showNextTopic(reason: String) {
        TLogger.debug("NewTopicGuideView", "showNextTopic, reason: $reason")
        binding.llPrompts.visibility = GONE
        binding.tagLayout.visibility = GONE
        binding.layoutChangeTopic.root.visibility = GONE
        binding.promptCard.visibility = GONE
        binding.recommendAgentCard.root.visibility = GONE
        binding.recommendImageCard.visibility = GONE
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // Awaits the next item in the lifecycle coroutine; post then defers bind to the view's
            // message queue.
            val topicItem = GuideTopicManager.getNextItem(this)
            post {
                bind(topicItem)
            }
        }
    }

    /**
     * Shared tracker arguments: the current greeting text as c1 and a constant c2.
     */
    private fun trackerArgs(): Map<String, String> {
        return mapOf("c1" to binding.textView.text.toString(), "c2" to "1")
    }

    /**
     * value is sent as the "ac" field of the exposure report.
     */
    enum class ExposureAC(val value: Int) {
        CLICK_QUERY(1),
        REPLY(3),
        EXPOSURE(20),

    }

    /**
     * The item is read before launching, so a later bind does not change which topic this report
     * describes.
     */
    fun reportExposure(ac: ExposureAC, queryItems: List<QueryItem>? = null) {
        val topicItem = currentItem
        GlobalScope.launch {
            // Fire-and-forget POST with no result handling; sence picks the query scene whenever
            // query items are given. tm is in seconds, for example 12_345_678 ms gives 12_345, and
            // every report gets a new random sessionId.
            ApiCaller.getInstance().callPostApi(
                GuestCompatConstants.urlGuideTopicExp,
                mapOf(
                    "ac" to ac.value,
                    "tm" to (System.currentTimeMillis() / 1000).toInt(),
                    "recoid" to (topicItem?.recoid ?: ""),
                    "cid" to 0,
                    "source" to "",
                    "sence" to if (queryItems != null) "main_agent_query_reco" else "main_agent_welcome_reco",
                    "sessionId" to UUID.randomUUID().toString(),
                    "content" to arrayOf(topicItem?.topic?.toReportParam(queryItems, ac == ExposureAC.REPLY))
                ),
                clazz = Unit::class.java
            )

        }

    }

    /**
     * Implemented by the host; fromScene is one of the FROM_ constants below.
     */
    interface Listener {
        fun onClickPrompt(queryItem: QueryItem, item: TopicRecommendItem?, fromScene: String)
        fun onClickCall()
        fun playVoiceIfNeeded(text: String?)
    }

    /**
     * Scene names passed to onClickPrompt to tell the host which part of the guide was clicked.
     */
    companion object {
        const val FROM_GUIDE_ASSISTANT = "guide_assistant"
        const val FROM_GUIDE_TOPIC_QUERY = "guide_topic_query"
        const val FROM_GUIDE_TOP_QUERY = "guide_top_query"
    }
}
