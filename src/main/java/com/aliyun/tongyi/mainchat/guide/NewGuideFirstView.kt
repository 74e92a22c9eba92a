/*
 * Builds the cold-start greeting screen. When GuideSettings.showGuideHello() allows it, the init
 * block wires click and exposure tracking, then loads guide data asynchronously and fills the
 * avatar, greeting line and prompt card on the main thread. The data comes from a future already
 * cached under "coldChatGuideData", or from a new request, with a two-second limit; mock data is
 * used when no result arrives. After filling the content, the inflated layout is moved into a
 * ScrollView. A topic card from the clipboard activation result is inserted at the front of the
 * prompt card. The Listener must be set before the data arrives to receive the voice callback.
 */
package com.aliyun.tongyi.mainchat.guide

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.SelectNewAssistantActivity
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler
import com.aliyun.tongyi.databinding.LayoutNewGuideFirstViewBinding
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.hybridfeed.bean.chatguide.BuwangActiveResultRealtimeConfig
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideData
import com.aliyun.tongyi.hybridfeed.bean.chatguide.IColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicRecommendItem
import com.aliyun.tongyi.hybridfeed.bean.chatguide.getMockColdChatGuideData
import com.aliyun.tongyi.hybridfeed.widget.NewGuidePromptCard
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.AsyncUtils
import com.aliyun.tongyi.kit.utils.CFMapUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.beans.RequestResult
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.tongyi.pasteboardcode.model.BuwangActiveResult
import com.aliyun.tongyi.request.RequestEntry
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.ut.monitor.FunctionMonitor
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class NewGuideFirstView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Scene tag passed to Listener.onClickPrompt for prompts tapped on the recommendation
         * card.
         */
        const val FROM_COLD_ASSISTANT_RECOMMEND = "chat_cold_assistant_recommend"
    }

    /**
     * Set once the data future completes, from either the response or the mock fallback. It stays
     * null until then, and stays null for good when the hello guide is disabled.
     */
    var guideData: ColdChatGuideData? = null
        private set

    /**
     * Inflated and attached at once, so binding.root is a direct child of this view until
     * allAnimationEnd moves it.
     */
    private val binding = LayoutNewGuideFirstViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var listener: Listener? = null

    /**
     * Callbacks to the hosting screen for greeting playback, prompt taps and the phone button.
     */
    interface Listener {
        fun playVoiceIfNeeded(text: String?)

        fun onClickPrompt(queryItem: QueryItem, item: TopicRecommendItem?, fromScene: String)

        fun onClickCall()
    }

    /**
     * When the hello guide is off, nothing is wired or loaded, leaving only the inflated layout.
     */
    init {
        if (GuideSettings.showGuideHello()) {
            initView()
        }
    }

    /**
     * Returns the composed greeting only after initCharacter's posted runnable has set it; before
     * that, it returns whatever text the layout holds.
     */
    fun titleString(): String? {
        return binding.textViewSmall.text?.toString()
    }

    /**
     * Reports exposure for the whole guide page. This is separate from the per-card exposure
     * reported through the prompt card listener.
     */
    fun reportExposure() {
        UTTrackerHelper.viewExposureManualReporter(
            "main_agent_coldstart", "0", "show", null
        )
    }

    private fun initView() {
        binding.promptCard.setListener(object : NewGuidePromptCard.Listener {
            // Card taps are tracked by content type. Only the activation-result card also
            // navigates, routing its jumpUrl through the external router when the context is an
            // Activity.
            override fun onCardClick(content: IColdChatGuideContent) {
                if (content is ColdChatGuideContent) {
                    val role = content.role ?: ""
                    UTTrackerHelper.viewClickReporter(
                        "main_agent_coldstart", "card", "card_blank_clk", mapOf("c1" to role)
                    )
                } else if (content is BuwangActiveResultRealtimeConfig) {
                    val subTitle = content.subTitle ?: ""
                    val jumpUrl = content.jumpUrl ?: ""
                    val utMap = mapOf("c1" to subTitle, "c4" to jumpUrl)
                    BuwangTrackerHelper.viewClickReporter(
                        BuwangTrackerHelper.FromType.ACTIVATE, "main_agent_coldstart",
                        "card", "card_blank_clk", utMap
                    )
                    (context as? Activity)?.let {
                        RouterUtils.handleExternalRoute(
                            it, content.jumpUrl?.let { url -> Uri.parse(url) }, "nu_jump"
                        )
                    }
                }
            }

            override fun onCardExposure(content: IColdChatGuideContent) {
                if (content is ColdChatGuideContent) {
                    val role = content.role ?: ""
                    UTTrackerHelper.viewExposureManualReporter(
                        "main_agent_coldstart", "card", "card_blank_exp", mapOf("c1" to role)
                    )
                } else if (content is BuwangActiveResultRealtimeConfig) {
                    val subTitle = content.subTitle ?: ""
                    val jumpUrl = content.jumpUrl ?: ""
                    val utMap = mapOf("c1" to subTitle, "c4" to jumpUrl)
                    BuwangTrackerHelper.viewExposureManualReporter(
                        BuwangTrackerHelper.FromType.ACTIVATE, "main_agent_coldstart",
                        "card", "card_blank_exp", utMap
                    )
                }
            }

            // Prompt taps are tracked with the role and prompt text. They are then forwarded with
            // a null topic item and the cold-recommend scene tag.
            override fun onClickPrompt(queryItem: QueryItem, content: ColdChatGuideContent) {
                val role = content.role ?: ""
                UTTrackerHelper.viewClickReporter(
                    "main_agent_coldstart", "card", "card_prompt_clk",
                    mapOf(
                        "c1" to role, "c2" to queryItem.prompt.orEmpty()
                    )
                )
                listener?.onClickPrompt(queryItem, null, FROM_COLD_ASSISTANT_RECOMMEND)
            }
        })

        binding.ivAvatar.setOnClickListener {
            val host = context as? SpmHost
            val pageName = host?.pageName.orEmpty()
            UTTrackerHelper.viewClickReporter(
                pageName, "avatar", "avatar_clk", null
            )
        }

        initCharacter()

        // Guests are sent to login instead of the assistant picker; the click is tracked in both
        // cases.
        binding.ivAvatar.onDebounceClick {
            UTTrackerHelper.viewClickReporter(
                (context as? SpmHost)?.pageName.orEmpty(), "avatar", "avatar_clk", null
            )
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
                return@onDebounceClick
            }
            SelectNewAssistantActivity.start(context)
        }

        // Enlarges the phone icon's hit area. As with the avatar, guests get the login screen
        // instead of onClickCall.
        binding.ivPhone.expandTouch(10f)
        binding.ivPhone.onDebounceClick {
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
                return@onDebounceClick
            }
            listener?.onClickCall()
        }
    }

    private fun initCharacter() {
        // Continues on the main thread with the result of checkPreparedData. A null result,
        // including the timeout default, falls back to getMockColdChatGuideData.
        AsyncUtils.thenAcceptOnMain(context, checkPreparedData()) {
            val data = it.result?.also {
                TLogger.debug("NewGuideFirstView", "使用接口数据")
            } ?: run {
                TLogger.debug("NewGuideFirstView", "使用兜底数据")
                getMockColdChatGuideData()
            }

            guideData = data

            // 待所有异步都有结果后统一刷新UI
            post {
                // Everything below runs together in one posted runnable, so the avatar, text, card
                // and ScrollView wrapping are applied in one pass.
                configAvatar(data)

                // welcome
                FunctionMonitor.consume("cold_welcome")?.let { start ->
                    start.toLong().let { duration ->
                        if (this.visibility == View.VISIBLE) {
                            UTTrackerHelper.viewClickReporter(
                                "main_agent_monitor", "display", "welcome_page_display",
                                mapOf(
                                    "c1" to duration.toString(), "c2" to "true"
                                )
                            )
                        }
                    }
                }

                val role = data.helloWord?.role ?: ""
                val text = "${data.helloWord?.prefix ?: ""}${role}${data.helloWord?.suffix ?: ""}"
                binding.textViewSmall.text = text
                // 头部文字播报
                listener?.playVoiceIfNeeded(text)

                // 初始化语录
                binding.promptCard.config(data.content)
                binding.promptCard.visibility = View.VISIBLE

                // Moving the layout into the ScrollView happens after the card is configured and
                // made visible.
                allAnimationEnd()

                // Uses an activation result that is already available. Otherwise it registers a
                // callback, so the card is inserted when a result arrives later.
                ClipBoardCodeChecker.activeResult?.let {
                    configBuWangCard(it)
                } ?: ClipBoardCodeChecker.setOnActiveResultUpdate {
                    configBuWangCard(it)
                }
            }
        }
    }

    /**
     * Picks the avatar URL by character flags, in the order custom, female, male, non-gender. A
     * missing or unmatched config falls back to the female image. Custom has no placeholder; the
     * other cases show a bundled drawable while loading.
     */
    private fun configAvatar(data: ColdChatGuideData) {
        if (data.characterConfig?.isCustom == true) {
            Glide.with(binding.ivAvatar).load(data.avatarConfig?.custom).into(binding.ivAvatar)
        } else if (data.characterConfig?.isFemale == true) {
            Glide.with(binding.ivAvatar).load(data.avatarConfig?.female_new)
                .placeholder(R.drawable.ai_character_female).into(binding.ivAvatar)
        } else if (data.characterConfig?.isMale == true) {
            Glide.with(binding.ivAvatar).load(data.avatarConfig?.male_new)
                .placeholder(R.drawable.ai_character_male).into(binding.ivAvatar)
        } else if (data.characterConfig?.isNonGender == true) {
            Glide.with(binding.ivAvatar).load(data.avatarConfig?.pure_new)
                .placeholder(R.drawable.ai_character_pure).into(binding.ivAvatar)
        } else {
            Glide.with(binding.ivAvatar).load(data.avatarConfig?.female_new)
                .placeholder(R.drawable.ai_character_female).into(binding.ivAvatar)
        }
    }

    /**
     * Only a present and valid realtime config sets the sticky input button and prepends the
     * config as the first prompt card; otherwise it just logs.
     */
    private fun configBuWangCard(activeResult: BuwangActiveResult) {
        val realtimeConfigModel = activeResult.extraInfo?.realtimeConfigModel
        if (realtimeConfigModel != null && realtimeConfigModel.isValid) {
            TLogger.debug("NewGuideFirstView", "成功归因到话题")
            InputViewSceneDataCenter.trySetStickyInputFunButtonAndEvent(realtimeConfigModel.jumpUrl)
            binding.promptCard.insertAtFirst(realtimeConfigModel)
        } else {
            TLogger.debug("NewGuideFirstView", "未归因到话题")
        }
    }

    /**
     * Reuses a future stored in CFMapUtils under this key, or else starts a new request on the PHA
     * thread executor. withTimeout is given a two-second limit and a default RequestResult with a
     * null payload, which initCharacter turns into mock data.
     */
    private fun checkPreparedData(): CompletableFuture<RequestResult<ColdChatGuideData>> {
        // 检测数据是否提前准备
        val requestFuture =
            CFMapUtils.getInstance().getCF("coldChatGuideData") as? CompletableFuture<RequestResult<ColdChatGuideData>>
                ?: RequestEntry.startColdChatGuideDataRequest(TyPhaThreadHandler.getInstance().executor)

        return AsyncUtils.withTimeout(
            requestFuture, 2L, TimeUnit.SECONDS,
            RequestResult<ColdChatGuideData>(0, null, "")
        )
    }

    /**
     * Creates a full-size ScrollView and moves the layout into it, with wrap-content height so it
     * can grow past the screen. The root must be removed from this view first, because Android
     * rejects addView for a child that still has a parent.
     */
    private fun allAnimationEnd() {
        // 把内容移入 ScrollView 以支持滚动
        val scrollView = ScrollView(context)
        addView(
            scrollView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        removeView(binding.root)
        scrollView.addView(
            binding.root,
            LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
        )
    }
}
