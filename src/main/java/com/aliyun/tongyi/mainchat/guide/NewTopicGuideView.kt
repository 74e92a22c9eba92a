/*
 * Shows one greeting topic: a welcome text, an avatar and optional recommendation sections, with
 * their clicks handed to a host listener and each view and click reported for tracking.
 * showNextTopic hides every section and fetches the next item from the shared GuideTopicManager in
 * the view's lifecycle scope. It then posts bind onto the UI thread, which fills the text, avatar,
 * cards, query list and change-topic button. Order matters in bind: the change-topic margin reads
 * the query list's visibility and the text width reads every section, so both run after the cards
 * are configured. currentItem, set by bind, is what reportExposure sends to the server.
 */
package com.aliyun.tongyi.mainchat.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.assistant.SelectNewAssistantActivity
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuideTopicPromptBinding
import com.aliyun.tongyi.databinding.LayoutNewGuideTopicViewBinding
import com.aliyun.tongyi.glide.CustomAnimatedImageView
import com.aliyun.tongyi.glide.GlideExt
import com.aliyun.tongyi.hybridfeed.bean.chatguide.BuwangActiveResultRealtimeConfig
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.IColdChatGuideContent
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

/**
 * FrameLayout host whose whole content comes from the lazily inflated binding; the init block
 * touches the binding first, so the layout is attached during construction.
 */
class NewTopicGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * fromScene tags passed to Listener.onClickPrompt: inline topic rows, the tag layout and the
     * assistant prompt card each send a different one.
     */
    companion object {
        const val FROM_GUIDE_TOPIC_QUERY = "guide_topic_query"
        const val FROM_GUIDE_TOP_QUERY = "guide_top_query"
        const val FROM_GUIDE_ASSISTANT = "guide_assistant"
    }

    /**
     * Callbacks into the hosting screen. onClickPrompt gets a non-null TopicRecommendItem only
     * from the inline query rows; the tag layout and the assistant card pass null.
     */
    interface Listener {
        fun onClickPrompt(queryItem: QueryItem, item: TopicRecommendItem?, fromScene: String)
        fun onClickCall()
        fun playVoiceIfNeeded(text: String?)
    }

    /**
     * Each value is sent as the "ac" field by reportExposure; REPLY also sets the second argument
     * of toReportParam to true.
     */
    enum class ExposureAC(val value: Int) {
        CLICK_QUERY(1),
        REPLY(3),
        EXPOSURE(20)
    }

    /**
     * Every call goes through ?., so events are silently dropped while no listener is set.
     */
    var listener: Listener? = null

    /**
     * Inflated with attachToRoot true, so the first access adds the layout as this view's child;
     * later accesses reuse the same binding.
     */
    private val binding by lazy {
        LayoutNewGuideTopicViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Written only by bind, so exposure reports sent before the first bind carry an empty recoid.
     */
    var currentItem: GuideTopicItem? = null
        private set

    private val ivAvatar: CustomAnimatedImageView
        get() = binding.ivAvatarNew

    init {
        // Assistant prompt card events: prompt clicks go to the listener, while card clicks and
        // exposures are only tracked, except that a realtime-config card also navigates.
        binding.promptCard.setListener(object : NewGuidePromptCard.Listener {
            override fun onClickPrompt(queryItem: QueryItem, content: ColdChatGuideContent) {
                UTTrackerHelper.viewClickReporter(
                    "main_agent_sayhi", "card", "card_prompt_clk",
                    mapOf("c1" to (content.role ?: ""), "c2" to (queryItem.prompt ?: ""))
                )

                // Assistant prompts carry no topic item, so the listener receives null with the
                // assistant scene.
                listener?.onClickPrompt(queryItem, null, FROM_GUIDE_ASSISTANT)
            }

            override fun onCardClick(content: IColdChatGuideContent) {
                // Navigation runs only for the realtime-config type; any other content type is
                // tracked with a null map.
                val m = when (content) {
                    is ColdChatGuideContent -> mapOf("c1" to (content.role ?: ""))
                    is BuwangActiveResultRealtimeConfig -> {
                        RouterUtils.routerNavigator(context, content.jumpUrl)
                        mapOf("c1" to (content.subTitle ?: ""), "c4" to (content.jumpUrl ?: ""))
                    }
                    else -> null
                }

                UTTrackerHelper.viewClickReporter(
                    "main_agent_sayhi",
                    "card",
                    "card_blank_clk",
                    m
                )
            }

            override fun onCardExposure(content: IColdChatGuideContent) {
                val m = when (content) {
                    is ColdChatGuideContent -> mapOf("c1" to (content.role ?: ""))
                    is BuwangActiveResultRealtimeConfig -> mapOf(
                        "c1" to (content.subTitle ?: ""),
                        "c4" to (content.jumpUrl ?: "")
                    )
                    else -> null
                }
                UTTrackerHelper.viewExposureManualReporter(
                    "main_agent_sayhi",
                    "card",
                    "card_blank_exp",
                    m
                )
            }
        })

        // In guest mode a tap opens the login page instead of the assistant picker.
        binding.ivAvatarNew.onDebounceClick {
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
                return@onDebounceClick
            }
            SelectNewAssistantActivity.start(context)
        }

        binding.ivPhone.apply {
            // Enlarges the phone icon's tap area through expandTouch before the click handler is
            // attached.
            expandTouch(10f)
        }.onDebounceClick {
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
                return@onDebounceClick
            }
            listener?.onClickCall()
        }
    }

    /**
     * Returns the greeting currently on screen, which can still be an earlier topic while a new
     * one is loading.
     */
    fun titleString(): String? {
        return binding.textView.text?.toString()
    }

    /**
     * Empties the shared topic cache and cancels any avatar request still loading into the avatar
     * view.
     */
    fun clearWhenLogout() {
        GuideTopicManager.clear()
        GlideExt.safeGlide(context)?.clear(binding.ivAvatarNew)
    }

    /**
     * 人设变更时清空并重新预加载话题
     */
    fun refreshIfNeed(newCharacterCode: String?): Boolean {
        // Two null codes count as equal and leave the cache alone. A changed code clears and
        // preloads, and true tells the caller that the shown topic is stale.
        if (newCharacterCode != GuideTopicManager.characterCode) {
            TLogger.debug(
                "NewTopicGuideView",
                "设置形象变更， characterCode: $newCharacterCode"
            )
            GuideTopicManager.clear()
            GuideTopicManager.preload()
            return true
        }
        return false
    }

    fun showNextTopic(reason: String) {
        TLogger.debug("NewTopicGuideView", "showNextTopic, reason: $reason")
        binding.run {
            // All sections are hidden first, so cards from the previous topic never show while the
            // next item loads.
            llPrompts.visibility = GONE
            tagLayout.visibility = GONE
            layoutChangeTopic.root.visibility = GONE
            promptCard.visibility = GONE
            recommendAgentCard.root.visibility = GONE
            recommendImageCard.visibility = GONE
        }

        // Use view lifecycle scope
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            val item = GuideTopicManager.getNextItem(this)
            // post defers bind to the view's message queue, so binding runs on the UI thread after
            // the fetch returns.
            post {
                bind(item)
            }
        }
    }

    /**
     * Accepts null: the view then shows the fallback greeting and default avatar with every card
     * hidden.
     */
    private fun bind(topicItem: GuideTopicItem?) {
        // The item is flagged on the shared object before it becomes currentItem.
        topicItem?.isRemoved = true
        currentItem = topicItem
        TLogger.debug("NewTopicGuideView", "bind, ${JsonUtil.toJson(topicItem)}")

        val topic = topicItem?.topic
        // Only the "custom" character picks a theme-specific avatar; for example, custom in dark
        // mode uses avatarDark, and any other code uses topic.avatar.
        val avatar = if (GuideTopicManager.characterCode == "custom") {
            if (DarkThemeManager.isLightMode()) {
                topic?.avatarLight
            } else {
                topic?.avatarDark
            }
        } else {
            topic?.avatar
        }
        // Null or empty topic text falls back to the fixed greeting below.
        val text = if (topic?.text.isNullOrEmpty()) {
            TLogger.debug("NewTopicGuideView", "\u4F7F\u7528\u515C\u5E95\u95EE\u5019\u8BED")
            "欢迎回来！🥰 有什么想知道的，尽管问我！"
        } else {
            topic?.text
        }

        // The welcome display metric is reported only when consume returns a start value and this
        // view is visible; c2 is always "false".
        val startTime: Long? = FunctionMonitor.consume("welcome_page_display")
        startTime?.let {
            if (visibility == VISIBLE) {
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor", "display", "welcome_page_display",
                    mapOf("c1" to it.toString(), "c2" to false.toString())
                )
            }
        }

        // resultType 为 query 时不在此处上报曝光
        if (topic?.resultType != "query") {
            // Query-type topics report exposure from configQueryList, through the tag layout's
            // exposure callback.
            reportExposure(ExposureAC.EXPOSURE)
        }

        binding.textView.text = text
        TLogger.debug("NewGuideFirstView", "请求到问候语，${text}")
        // Auto TTS if allowed
        listener?.playVoiceIfNeeded(text)
        UTTrackerHelper.viewExposureManualReporter(
            "main_agent_sayhi", "0", "show",
            mapOf("c1" to binding.textView.text.toString())
        )

        // Previous animation state is cleared so an old animated avatar does not keep playing over
        // the new one.
        ivAvatar.run {
            clearLastAnimatedImage()
            if (avatar.isNullOrEmpty()) {
                TLogger.debug(
                    "NewTopicGuideView",
                    "ivAvatar 使用兜底图片, ${GuideTopicManager.characterCode}"
                )
                // With no avatar URL, netDefaultAvatar is used when present, otherwise the bundled
                // defaultAvatar.
                Glide.with(this@NewTopicGuideView)
                    .load(
                        GuideTopicManager.netDefaultAvatar
                            ?: GuideTopicManager.defaultAvatar
                    )
                    .into(this)
            } else {
                TLogger.debug("NewTopicGuideView", "ivAvatar $avatar")
                clearLastAnimatedImage()
                // Plays the topic's animated avatar starting from the current drawable, then the
                // callback swaps back to the default avatar.
                loadAnimatedImage(
                    avatar,
                    drawable
                ) {
                    TLogger.debug(
                        "NewTopicGuideView",
                        "ivAvatar 播放切换动图完成，切回默认图, ${GuideTopicManager.characterCode}"
                    )
                    // The drawable showing when the animation ends is used as placeholder, so the
                    // view is not blank while the default loads.
                    GlideExt.safeGlide(this@NewTopicGuideView.context)?.load(
                        GuideTopicManager.netDefaultAvatar
                            ?: GuideTopicManager.defaultAvatar
                    )?.placeholder(drawable)?.into(this)
                }
            }
        }

        UTTrackerHelper.viewExposureManualReporter(
            "main_agent_sayhi", "avatar", "avatar_exp", trackerArgs()
        )

        // Each section is shown only when the topic carries its data; otherwise it is set GONE
        // explicitly, since bind can also run with a null topic.
        val agentCard = topic?.agentCard
        if (agentCard != null) {
            configAgentCard(agentCard)
        } else {
            binding.recommendAgentCard.root.visibility = GONE
        }

        val assistantList = topic?.assistantList
        if (!assistantList.isNullOrEmpty()) {
            configAssistantCard(assistantList)
        } else {
            binding.promptCard.visibility = GONE
        }

        val pictureCard = topic?.pictureCard
        if (pictureCard != null) {
            configPictureCard(pictureCard)
        } else {
            binding.recommendImageCard.visibility = GONE
        }

        // Must run before configChangeTopicButton, whose top margin reads llPrompts and tagLayout
        // visibility.
        configQueryList(topic)

        configChangeTopicButton(topic)

        // Runs after every section is configured, because the width rule reads all of their
        // states.
        adjustTextAlign()

        // Last step: the text animates in and only then are the recommendations revealed.
        startFadingAnimation()
    }

    private fun configChangeTopicButton(topic: TopicRecommendItem?) {
        // When the flag is not true the button keeps the GONE state set by showNextTopic.
        if (topic?.changeTopicBtn == true) {
            binding.layoutChangeTopic.root.visibility = VISIBLE
            binding.layoutChangeTopic.root.onDebounceClick {
                // Reloads through the same path as the initial load, so all sections hide until
                // the next item binds.
                showNextTopic("换一换")
                UTTrackerHelper.viewClickReporter(
                    "main_agent_sayhi", "topic", "topic_change_clk",
                    mapOf("c1" to binding.textView.text.toString())
                )
            }

            // 动态设置边距
            val params =
                binding.layoutChangeTopic.root.layoutParams as ViewGroup.MarginLayoutParams
            // Sits 8dp below a visible query list or tag row and 16dp below anything else; side
            // margins are 20dp.
            val top = when {
                binding.llPrompts.visibility == VISIBLE -> 8.getDp()
                binding.tagLayout.visibility == VISIBLE -> 8.getDp()
                else -> 16.getDp()
            }
            params.setMargins(
                20.getDp(),  // left
                top,  // top
                20.getDp(),  // right
                0   // bottom
            )
            binding.layoutChangeTopic.root.layoutParams = params

            UTTrackerHelper.viewExposureManualReporter(
                "main_agent_sayhi", "topic", "topic_change_exp", null
            )
        }
    }

    /**
     * Both containers are reset and old rows removed first, so repeated binds never stack rows
     * from earlier topics.
     */
    private fun configQueryList(topic: TopicRecommendItem?) {
        binding.llPrompts.visibility = GONE
        binding.tagLayout.visibility = GONE
        binding.llPrompts.removeAllViews()
        if (topic != null && !topic.queryList.isNullOrEmpty()) {
            // Query-type topics use the tag layout with click and exposure callbacks; any other
            // type gets one inflated row per query.
            if (topic.resultType == "query") {
                binding.tagLayout.visibility = VISIBLE
                val tags = topic.queryList ?: emptyList()
                binding.tagLayout.setData(
                    tags,
                    { item ->
                        listener?.onClickPrompt(item, null, FROM_GUIDE_TOP_QUERY)
                        // A non-null list switches the report's scene to the query recommendation
                        // one; here it holds only the clicked item.
                        reportExposure(ExposureAC.CLICK_QUERY, listOf(item))
                        UTTrackerHelper.viewClickReporter(
                            "main_agent_sayhi", "probe", "probe_clk",
                            mapOf(
                                "c1" to binding.textView.text.toString(),
                                "c2" to (item.query ?: ""),
                                "c3" to (item.prompt ?: "")
                            )
                        )
                    },
                    { items ->
                        reportExposure(ExposureAC.EXPOSURE, items)
                        // The tag layout hands back the items it exposed; each gets its own
                        // tracking event.
                        items.forEach { item ->
                            UTTrackerHelper.viewExposureManualReporter(
                                "main_agent_sayhi", "probe", "probe_exp",
                                mapOf(
                                    "c1" to binding.textView.text.toString(),
                                    "c2" to (item.query ?: ""),
                                    "c3" to (item.prompt ?: "")
                                )
                            )
                        }
                    }
                )
            } else {
                binding.llPrompts.visibility = VISIBLE
                // Rows are inflated without a parent and added with wrap-content size; each row's
                // exposure is tracked as soon as it is added.
                topic.queryList?.forEach { item ->
                    LayoutNewGuideTopicPromptBinding.inflate(LayoutInflater.from(context)).run {
                        tvTitle.text = item.query
                        root.onDebounceClick {
                            // Inline rows are the only prompt source that passes the topic along
                            // with the query.
                            listener?.onClickPrompt(item, topic, FROM_GUIDE_TOPIC_QUERY)
                            UTTrackerHelper.viewClickReporter(
                                "main_agent_sayhi", "probe", "probe_clk",
                                mapOf(
                                    "c1" to binding.textView.text.toString(),
                                    "c2" to (item.query ?: ""),
                                    "c3" to (item.prompt ?: "")
                                )
                            )
                        }

                        binding.llPrompts.addView(
                            root,
                            LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                            )
                        )

                    }
                    UTTrackerHelper.viewExposureManualReporter(
                        "main_agent_sayhi", "probe", "probe_exp",
                        mapOf(
                            "c1" to binding.textView.text.toString(),
                            "c2" to (item.query ?: ""),
                            "c3" to (item.prompt ?: "")
                        )
                    )
                }
            }
        }
    }

    private fun configPictureCard(it: TopicChatGuidePictureCard) {
        // The URL is captured once and reused for the preview, so the preview opens the same image
        // that was loaded.
        val url = it.url
        binding.recommendImageCard.visibility = VISIBLE
        // A non-empty size string becomes the ConstraintLayout dimension ratio, for example
        // "16:9"; null or empty keeps the layout's ratio.
        it.size?.takeIf { size -> size.isNotEmpty() }?.let { size ->
            binding.recommendImage.let { imageView ->
                val param = imageView.layoutParams as ConstraintLayout.LayoutParams
                param.dimensionRatio = size
                imageView.layoutParams = param
            }
        }
        // 加载推荐图片
        Glide.with(this)
            .load(url)
            .into(binding.recommendImage)

        // 设置图片点击事件
        binding.recommendImageCard.onDebounceClick {
            // Opens the preview with a one-element array holding this card's URL.
            PicPreviewActivity.launch(context, arrayOf(url), true)
        }
    }

    private fun configAgentCard(agentCard: TopicChatGuideAgentCard) {
        binding.recommendAgentCard.root.visibility = VISIBLE

        Glide.with(this)
            .load(agentCard.icon)
            .into(binding.recommendAgentCard.imageView)

        binding.recommendAgentCard.tvTitle.text = agentCard.title
        binding.recommendAgentCard.tvSubtitle.text = agentCard.subTitle
        binding.recommendAgentCard.tvSubtitle.apply {
            // The subtitle row collapses when the subtitle is null or empty.
            visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        }

        binding.recommendAgentCard.root.onDebounceClick {
            // The URL is trimmed before conversion; a null URL passes a null Uri to the router.
            RouterUtils.routerNavigator(context, agentCard.url?.trim()?.toUri())
            UTTrackerHelper.viewClickReporter(
                "main_agent_sayhi", "rec_card", "rec_card_clk",
                mapOf("c1" to (agentCard.title ?: ""))
            )
        }

        UTTrackerHelper.viewExposureManualReporter(
            "main_agent_sayhi", "rec_card", "main_agent_sayhi_rec_card_exp",
            mapOf("c1" to (agentCard.title ?: ""))
        )
    }

    private fun configAssistantCard(list: List<ColdChatGuideContent>) {
        binding.promptCard.visibility = VISIBLE
        // Handing the list to the card is what triggers its own exposure and click callbacks set
        // in init.
        binding.promptCard.config(list)
    }

    // 根据推荐内容的显示情况调整文本宽度
    private fun adjustTextAlign() {
        val textView = binding.textView
        val params = textView.layoutParams
        // The first matching case wins. For example, an agent card together with tags gives
        // WRAP_CONTENT, because the agent card is checked before tagLayout.
        params.width = when {
            binding.promptCard.visibility == VISIBLE -> LayoutParams.WRAP_CONTENT
            binding.recommendAgentCard.root.visibility == VISIBLE -> LayoutParams.WRAP_CONTENT
            binding.recommendImageCard.visibility == VISIBLE -> LayoutParams.MATCH_PARENT
            // Checks childCount rather than visibility, because configQueryList clears the rows
            // whenever the list is hidden.
            binding.llPrompts.childCount > 0 -> LayoutParams.MATCH_PARENT
            binding.tagLayout.visibility == VISIBLE -> LayoutParams.MATCH_PARENT
            else -> LayoutParams.WRAP_CONTENT
        }
        textView.layoutParams = params
    }

    private fun startFadingAnimation() {
        // The recommendation container stays invisible but keeps its space until the text
        // animation's completion callback fades it in.
        binding.recommendContainer.visibility = INVISIBLE
        binding.textView.run {
            startFadingAnimation(
                binding.textView.text.toString(),
                48
            ) {
                binding.recommendContainer.fadeShow()
            }
        }
    }

    /**
     * Send clicks carry the greeting currently on screen, with c2 fixed to "1".
     */
    fun utReportSendClick() {
        UTTrackerHelper.viewClickReporter(
            "main_agent_sayhi", "input", "send_clk", trackerArgs()
        )
    }

    private fun trackerArgs() = mapOf(
        "c1" to binding.textView.text.toString(),
        "c2" to "1"
    )

    fun reportExposure(
        ac: ExposureAC,
        queryItems: List<QueryItem>? = null
    ) {
        // currentItem is read before launching, so a later bind cannot change which topic this
        // report describes.
        val topicItem = currentItem

        // GlobalScope is not tied to the view, so the request continues after the view detaches.
        GlobalScope.launch {
            ApiCaller.getInstance().callPostApi(
                GuestCompatConstants.urlGuideTopicExp,
                mapOf(
                    "ac" to ac.value,
                    "tm" to (System.currentTimeMillis() / 1000).toInt(),
                    "recoid" to (topicItem?.recoid ?: ""),
                    "cid" to 0,
                    "source" to "",
                    "sence" to if (queryItems != null)
                        "main_agent_query_reco" else "main_agent_welcome_reco",
                    "sessionId" to UUID.randomUUID().toString(),
                    "content" to arrayOf(
                        topicItem?.topic?.toReportParam(queryItems, ac == ExposureAC.REPLY)
                    )
                ),
                clazz = Unit::class.java
            )
        }
    }
}
